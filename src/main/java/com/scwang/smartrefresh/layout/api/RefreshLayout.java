/*
 * Chainable API of the refresh container: attach a header and a footer style, finish a refresh
 * after a delay, animate the spinner, reset status, and obtain a RefreshKernel through
 * getRefreshContent.
 */
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import constant.FooterStyle;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header, int w);
    RefreshLayout setRefreshFooter(@NonNull FooterStyle footer);
    RefreshLayout finishRefresh(int delayed, boolean success);
    ValueAnimator animateSpinner(int translationY);
    @NonNull
    RefreshKernel getRefreshContent();

    RefreshLayout resetStatus();
}

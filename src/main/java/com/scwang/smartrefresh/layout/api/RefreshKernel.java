/*
 * Small handle passed to headers: the hosting ViewGroup and a chainable switch that enables
 * scrolling.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    ViewGroup getLayout();
    RefreshKernel setScrollEnabled(boolean canScroll);
}

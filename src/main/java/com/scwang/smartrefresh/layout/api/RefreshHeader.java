/*
 * Contract for a header view hosted by a RefreshLayout. The header reports its SpinnerStyle and
 * its View, and it receives callbacks for initialization (its height and maximum drag height),
 * pulling, moving, release, start of animation and finish. Some of these callbacks carry a
 * RefreshKernel and others carry drag measurements. Most of the callbacks are marked @RestrictTo,
 * so they are meant to be called by the library itself or by subclasses, not by application code.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import base.ComponentBase;

import constant.SpinnerStyle;

public interface RefreshHeader extends ComponentBase {

    @NonNull
    SpinnerStyle getSpinnerStyle();

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshKernel kernel, boolean success);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(@NonNull RefreshKernel kernel, int height, int extendHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshKernel kernel, int height, int extendHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPulling(float percent, int offset, int headerHeight);

    /**
     * Takes percent, offset and headerHeight as onPulling does, and adds a dragging flag and
     * dragHeight.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int dragHeight);

    /**
     * 是否支持水平滚动
     */
    boolean isSupportHorizontalDrag();

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    @NonNull
    View getView();
}

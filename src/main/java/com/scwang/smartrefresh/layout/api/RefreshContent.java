/*
 * Contract for the content part of a refresh layout. It exposes the outer view and the inner
 * scrolling view, moves the content for touch events, and measures it. It also lays the content
 * out against the header and footer views, supplies an animator update listener built from an int
 * spinner value, and controls nested scrolling and a scroll-boundary listener.
 */
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshContent {
    @NonNull
    View getView();

    /**
     * 返回滚动的视图
     */
    @NonNull
    View getContentView();

    /**
     * 移动View
     */
    void moveContent(MotionEvent e);

    /**
     * 生成动画更新
     */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdater(int spinner);

    /**
     * 测量内容视图
     */
    void measureContent(int width, int height, int minusFixedSize);

    /**
     * 设置NestedScrolling
     */
    void setNestedScrollingEnabled(boolean enabled);

    /**
     * 判断滚动内容视图
     */
    boolean canScrollContent();

    /**
     * 判断NestedScrolling是否启用
     */
    boolean isNestedScrollingEnabled();

    /**
     * 布局视图
     */
    void onLayoutContent(RefreshLayout layout, View header, View footer);

    /**
     * 设置滚动边界侦听器
     */
    void setScrollBoundaryListener(ScrollBoundaryListener listener);
}

/*
 * Runs the pull gesture over a single spinner offset. The touch methods decide when a downward
 * pull belongs to the layout. moveSpinner shifts the content and the header by that offset and
 * reports the fraction to the header, and animateSpinner animates the offset to a target.
 * startRefresh holds the header open at its own height and may notify the listener; finishRefresh
 * later clears the refreshing flag and animates back to zero after the pause the header asks for.
 * While a refresh runs, touches go straight to the children.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import constant.FooterStyle;
import d1.b_2;

/**
 * The project's pull-to-refresh layout. Its first child is the content: pulling it down from its
 * top past the header's height and letting go starts a refresh and calls the listener set with B;
 * p() ends it. l() shows the refreshing header without calling the listener.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    /** Called when the user starts a refresh by pulling. */
    public interface OnRefreshListener {
        void onRefresh(@NonNull RefreshLayout refreshLayout);
    }

    private RefreshHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private FooterStyle footerStyle = FooterStyle.Translate;
    private ValueAnimator animator;
    /**
     * Distance in pixels the finger must move down before a move counts as a pull.
     */
    private final int touchSlop;
    /**
     * 60 dp in pixels: releasing at or past it starts a refresh, and a pull stops at twice this.
     */
    private final int headerHeight;
    private boolean scrollEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * Current downward offset in pixels of the content and header: 0 at rest, headerHeight while
     * refreshing.
     */
    private int spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is read from child 0 before any header is added, because setRefreshHeader
        // inserts the header at index 0.
        content = getChildAt(0);
        if (header == null) {
            setRefreshHeader(new b_2(getContext()), LayoutParams.WRAP_CONTENT);
        }
    }

    /** Sets the header. */
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        setRefreshHeader(header, LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** Sets the listener called when a pull starts a refresh. */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Ends the refresh. */
    public SmartRefreshLayout finishRefresh() {
        finishRefresh(0, true);
        return this;
    }

    /** Shows the refreshing header without calling the listener. */
    public SmartRefreshLayout autoRefreshAnimationOnly() {
        startRefresh(false);
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header, int w) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        // Index 0 draws the header beneath the content; it hangs from the top and moveSpinner
        // shifts it up by its own height.
        addView(header.getView(), 0, new LayoutParams(w, headerHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        header.onInitialized(this, headerHeight, 2 * headerHeight);
        // Reapplying the current offset places a new header where the old one stood.
        moveSpinner(spinner);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull FooterStyle footer) {
        footerStyle = footer;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        // The flag is checked inside the delayed action, so a call with no refresh running, or a
        // repeated call, does nothing.
        postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                // The header's onFinish result is the pause in milliseconds before the content
                // slides back.
                postDelayed(() -> animateSpinner(0), header.onFinish(this, success));
            }
        }, delayed);
        return this;
    }

    @Override
    public ValueAnimator animateSpinner(int translationY) {
        // Cancelling the running animation first keeps two animations from writing the offset at
        // once.
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current offset lets the motion continue from wherever a drag or
        // earlier animation left it.
        animator = ValueAnimator.ofInt(spinner, translationY);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.start();
        return animator;
    }

    @NonNull
    @Override
    public RefreshKernel getRefreshContent() {
        return this;
    }

    @Override
    public RefreshLayout resetStatus() {
        if (animator != null) {
            animator.cancel();
        }
        refreshing = false;
        dragging = false;
        moveSpinner(0);
        return this;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshKernel setScrollEnabled(boolean canScroll) {
        scrollEnabled = canScroll;
        return this;
    }

    private void startRefresh(boolean notify) {
        // A second start during a refresh is ignored, so the listener runs at most once per
        // refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        animateSpinner(headerHeight);
        header.onStartAnimator(this, headerHeight, 2 * headerHeight);
        if (notify && refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            // The header sits directly above the content: fully hidden at offset 0, with its top
            // at the layout's top at offset headerHeight.
            header.getView().setTranslationY(offset - headerHeight);
            // percent is the offset over the header height; for example, 90 px with a 180 px
            // header gives 0.5, and it can reach 2 at the pull limit.
            header.onMoving(dragging, offset / (float) headerHeight, offset, headerHeight, 2 * headerHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When a refresh is running, scrolling is off or there is no content, the layout never
        // takes touches from its children.
        if (!scrollEnabled || refreshing || content == null) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            // A pull is claimed only after the finger has moved down past the slop while the
            // content cannot scroll further up, so ordinary scrolling inside the content still
            // works.
            dragging = e.getY() - downY > touchSlop && !content.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The content follows the finger at half speed, up to twice the header's height.
            moveSpinner((int) Math.min(2 * headerHeight, Math.max(0, (e.getY() - downY - touchSlop) / 2)));
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Clearing the flag first makes the header see isDragging false while the offset
            // animates.
            dragging = false;
            // With a 180 px header, a release 400 px past the slop gives an offset of 200, which
            // starts a refresh; a release 300 px past the slop gives 150, so the content slides
            // back.
            if (spinner >= headerHeight) {
                header.onReleased(this, headerHeight, 2 * headerHeight);
                startRefresh(true);
            } else {
                animateSpinner(0);
            }
        }
        // Returning true keeps the rest of the gesture with the layout until it ends.
        return true;
    }
}

/*
 * A ScrollView that can be told to stop intercepting touches. On every scroll change it tells an
 * optional listener whether its single child is scrolled to the bottom.
 */
package ff.gg.news;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public interface BottomListener {
        void onBottomChanged(boolean isBottom);
    }

    private BottomListener callback;
    private boolean scrollable = true;

    public MyScrollView(Context context, AttributeSet AttributeSet) {
        super(context, AttributeSet);
    }

    public void setCallback(BottomListener callback) {
        this.callback = callback;
    }

    public void setmScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, touches are never intercepted, so child views keep gestures the scroll
        // view would otherwise take over for scrolling.
        if (!scrollable)
            return false;
        else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {

        // Returning true reports focus as handled without handing it to any descendant.
        return true;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oux, int oy) {
        if(getChildCount()==1) {
            // This is the distance in pixels between the visible bottom edge and the child's
            // bottom. Example: child top 0, bottom 2000, view height 800 and scrollY 1200 give
            // 2000 - (800 + 1200 + 0) = 0.
            int diff = (this.getChildAt(this.getChildCount() - 1).getBottom()
                    - (this.getHeight() + this.getScrollY() + this.getChildAt(getChildCount() - 1).getTop()));
            if (diff == 0) {
                Log.d("MyScrollView", "MyScrollView: Bottom has been reached");
            }
            if (callback != null) {
                // Up to one pixel of remaining distance still counts as the bottom. A diff of 2 or
                // more reports false.
                callback.onBottomChanged(diff > 1 ? false : true);
            }
        }
        super.onScrollChanged(x, y, oux, oy);
    }
}

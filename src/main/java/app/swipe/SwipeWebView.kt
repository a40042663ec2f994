/*
 * A WebView that feeds each touch event to a GestureDetector wrapping SwipeGestureListener before
 * normal WebView handling, so swipes and forwarded gestures are reported alongside scrolling.
 */
package app.swipe

import android.content.Context
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.webkit.WebView

class SwipeWebView(context: Context) : WebView(context) {

    private var swipeListener: OnSwipeListener? = null
    private var gestureListener: SimpleOnGestureListener? = null
    /**
     * The listener fields are still null at this point. The property setters push later values
     * into swipeDetector, so listeners take effect only when set through onSwipeListener and
     * simpleOnGestureListener.
     */
    private val swipeDetector = SwipeGestureListener(swipeListener, gestureListener)
    private val gestureDetector = GestureDetector(this.context, swipeDetector)

    var onSwipeListener
        get() = swipeListener
        set(swipeListener) {
            this.swipeListener = swipeListener
            swipeDetector.onSwipeListener = swipeListener
        }

    var simpleOnGestureListener
        get() = gestureListener
        set(listener) {
            gestureListener = listener
            swipeDetector.gestureListener = gestureListener
        }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(ev!!)

        this.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(ev)
    }
}

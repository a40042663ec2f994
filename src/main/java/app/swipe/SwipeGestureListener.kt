/*
 * Turns flings into swipe callbacks on an OnSwipeListener, after first forwarding each gesture
 * event to an optional second SimpleOnGestureListener. The dominant axis of the fling decides
 * horizontal versus vertical. Both distance and velocity on that axis must exceed 100. Both
 * listeners are mutable, so an owner can swap them after construction.
 */
package app.swipe

import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent

class SwipeGestureListener(
    var onSwipeListener: OnSwipeListener?,
    var gestureListener: SimpleOnGestureListener?
) : SimpleOnGestureListener() {

    companion object {

        const val MIN_SWIPE_DISTANCE = 100

        const val MIN_SWIPE_VELOCITY = 100
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        gestureListener?.onDoubleTap(e)
        return super.onDoubleTap(e)
    }

    /**
     * Returning true from onDown is what lets GestureDetector go on to report later events such as
     * onFling.
     */
    override fun onDown(e: MotionEvent): Boolean {
        gestureListener?.onDown(e)
        return true
    }

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        gestureListener?.onFling(event1, event2, velocityX, velocityY)
        var result = false
        try {
            // A null start event throws here and is caught, so the method returns false.
            val diffY = event2.y - event1!!.y
            val diffX = event2.x - event1.x
            // Ties go to the vertical branch. For example, diffX -150, diffY 40 and velocityX -300
            // give onSwipeLeft, while diffX 80 gives nothing because it is under 100.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
                    if (diffX > 0) {
                        onSwipeListener?.onSwipeRight()
                    } else {
                        onSwipeListener?.onSwipeLeft()
                    }
                    result = true
                }
            } else if (Math.abs(diffY) > MIN_SWIPE_DISTANCE && Math.abs(velocityY) > MIN_SWIPE_VELOCITY
            ) {
                if (diffY > 0) {
                    onSwipeListener?.onSwipeDown()
                } else {
                    onSwipeListener?.onSwipeUp()
                }
                result = true
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return result
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        gestureListener?.onScroll(e1, e2, distanceX, distanceY)
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        gestureListener?.onSingleTapUp(e)
        return super.onSingleTapUp(e)
    }
}

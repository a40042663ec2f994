/*
 * Callbacks for the four swipe directions that SwipeGestureListener reports after a fling.
 */
package app.swipe

interface OnSwipeListener {
    fun onSwipeDown()

    fun onSwipeLeft()

    fun onSwipeUp()

    fun onSwipeRight()
}

/*
 * Calls SwipeGestureListener.onFling directly with MotionEvents built by at, and records which
 * OnSwipeListener callbacks fire. Only flings past both a distance and a speed count, and each
 * counts along whichever axis moved further.
 */
package app.swipe

import android.app.Application
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeGestureListenerTest {
    private val swipes = mutableListOf<String>()
    private val listener = SwipeGestureListener(object : OnSwipeListener {
        override fun onSwipeDown() { swipes += "down" }
        override fun onSwipeLeft() { swipes += "left" }
        override fun onSwipeUp() { swipes += "up" }
        override fun onSwipeRight() { swipes += "right" }
    }, null)

    /**
     * Only the coordinates matter to these calls; the times and meta state are zero.
     */
    private fun at(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0)

    @Test
    fun flingsPastDistanceAndSpeedTurnPagesAlongTheLongerAxis() {
        // The fling moves 200 left and 40 down at speed 500; the horizontal axis wins, so it is a
        // left swipe. The next fling moves 200 down at speed 500, a down swipe.
        assertTrue(listener.onFling(at(300f, 100f), at(100f, 140f), -500f, 0f))
        assertTrue(listener.onFling(at(100f, 100f), at(100f, 300f), 0f, 500f))
        // 80 px is too short even at speed 500, 200 px at speed 50 is too slow, and a null start
        // event is refused. None of the three adds a swipe, so only "left" and "down" are
        // recorded.
        assertFalse(listener.onFling(at(100f, 100f), at(180f, 100f), 500f, 0f))
        assertFalse(listener.onFling(at(100f, 100f), at(300f, 100f), 50f, 0f))
        assertFalse(listener.onFling(null, at(300f, 100f), 500f, 0f))
        assertEquals(listOf("left", "down"), swipes)
    }
}

/*
 * Inflates the home fragment's layout, whose root is a SmartRefreshLayout, into a bare activity.
 * It drives the layout with synthetic touch events to check when a pull starts a refresh and that
 * the list returns to rest afterwards. pull sets up the list and lays the layout out at 400 by 400
 * px. It then sends one down, two moves and an up. refreshes counts onRefresh calls across all the
 * pulls of one test.
 */
package com.scwang.smartrefresh.layout

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartRefreshLayoutTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The themed context supplies the app theme's attributes that the layout's views resolve while
     * inflating.
     */
    private val context = ContextThemeWrapper(activity, R.style.AppTheme)
    private val layout = (LayoutInflater.from(context).inflate(R.layout.fragment_home, null) as SmartRefreshLayout)
        .also { activity.setContentView(it) }
    private val list = layout.findViewById<RecyclerView>(R.id.recyclerView)
    private var refreshes = 0

    private fun pull(distance: Float) {
        // Each pull sets the layout manager and listener again, so the second pull in a test works
        // the same way as the first.
        list.layoutManager = LinearLayoutManager(context)
        layout.setOnRefreshListener { refreshes++ }
        // Measures and lays out by hand at 400 by 400 px before the events, so the layout and its
        // children have sizes when the drag arrives.
        val spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        layout.measure(spec, spec)
        layout.layout(0, 0, 400, 400)
        // For a distance of 300, the finger goes from 10 to 160 and then to 310, all at x 100, and
        // lifts at 310.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + distance / 2,
                MotionEvent.ACTION_MOVE to 10f + distance, MotionEvent.ACTION_UP to 10f + distance)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
    }

    @Test
    fun pullingPastTheHeaderRefreshesOnceAndPEndsIt() {
        pull(300f)
        assertEquals(1, refreshes)
        layout.finishRefresh()
        // Advancing the clock 1 s lets the closing animation run out, so the list's translation is
        // back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, list.translationY)
        // A new pull after the refresh has finished counts again, bringing the total to 2.
        pull(300f)
        assertEquals(2, refreshes)
    }

    @Test
    fun aShortPullSpringsBackWithoutRefreshing() {
        // A 60 px pull does not start a refresh. After a second of animation the count is still 0
        // and the list is back at rest.
        pull(60f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, refreshes)
        assertEquals(0f, list.translationY)
    }
}

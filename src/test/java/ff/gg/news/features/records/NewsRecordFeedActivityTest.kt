package ff.gg.news.features.records

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.news2.NewsRecords
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.NewsDatabaseHelper
import news.records.NewsRecordMode
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.AppRun
import standins.StandInServers

@RunWith(RobolectricTestRunner::class)
class NewsRecordFeedActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshDatabase() {
        NewsDatabaseHelper.instance = null
    }

    /** Opens the reading records and lets the record pages load on their background thread. */
    private fun openRecords(done: (NewsRecordFeedActivity) -> Boolean): NewsRecordFeedActivity {
        val activity = Robolectric.buildActivity(NewsRecordFeedActivity::class.java,
            NewsRecordFeedActivity.newIntent(app, NewsRecordMode.HISTORY)).setup().get()
        until { done(activity) }
        return activity
    }

    @Test
    fun readArticlesShowNewestFirst() {
        val db = NewsDatabaseHelper.getInstance(app).writableDatabase
        NewsRecords.insertRecord(db, "Apple_Daily", "c", "http://127.0.0.1/1", null, null, "first read", "a", false, false)
        NewsRecords.insertRecord(db, "Apple_Daily", "c", "http://127.0.0.1/2", null, null, "second read", "b", false, false)
        val list = openRecords { (it.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 2 }
            .findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(480, 800); list.layout(0, 0, 480, 800)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }
        assertEquals(listOf("second read", "first read"), titles)
    }

    @Test
    fun theDrawersReadingRecordShowsTheEmptyViewBeforeAnyReading() {
        val records = openFromDrawer(AppRun.signedIn(), R.string.record)
        assertEquals(NewsRecordFeedActivity::class.java, records.javaClass)
        until { records.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id.emptyView).visibility)
    }

    /** Opens the drawer, taps the row with this text and follows the screen that it opens. */
    private fun openFromDrawer(major: Activity, text: Int): Activity {
        major.findViewById<DrawerLayout>(R.id.drawerLayout).open()
        val list = major.findViewById<RecyclerView>(R.id.newsList)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(480, 4000); list.layout(0, 0, 480, 4000)
        (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.text_view)?.text == major.getText(text) }.performClick()
        return AppRun.follow(major)
    }

    private fun until(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(20)
        }
    }
}

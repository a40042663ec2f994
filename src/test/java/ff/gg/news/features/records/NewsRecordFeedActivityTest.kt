package ff.gg.news.features.records

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.features.newscontent.Reading
import ff.gg.news.features.newscontent.Reading.until
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.AppRun
import standins.StandInServers

/** From the app's start: the drawer's reading record lists the articles read, newest first. */
@RunWith(RobolectricTestRunner::class)
class NewsRecordFeedActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Before
    fun freshDatabase() {
        NewsDatabaseHelper.instance = null
    }

    @Test
    fun theDrawersReadingRecordIsEmptyThenListsTwoArticlesReadNewestFirst() {
        val major = AppRun.signedIn()
        val empty = openFromDrawer(major, R.string.record)
        assertEquals(NewsRecordFeedActivity::class.java, empty.javaClass)
        until { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyView).visibility)
        empty.finish()

        val content = Reading.openArticle(major, 0)
        until { Reading.shownTitle(content) == "東方樣本新聞" }
        content.goToNextPage()
        until { Reading.shownTitle(content) == "東方第二則" }
        val records = openFromDrawer(major, R.string.record)
        // The records open on one newspaper; the user picks the one read.
        val spinner = spinnerIn(records.window.decorView)!!
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "東方日報" })
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        until { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(480, 800); list.layout(0, 0, 480, 800)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }
        assertEquals(listOf("東方第二則", "東方樣本新聞"), titles)
    }

    private fun spinnerIn(view: View): Spinner? = view as? Spinner
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { spinnerIn(g.getChildAt(it)) } }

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
}

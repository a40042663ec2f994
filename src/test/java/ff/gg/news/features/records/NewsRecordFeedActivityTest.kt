package ff.gg.news.features.records

import android.app.Activity
import android.database.DatabaseUtils
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.news.ViewIds
import com.google.android.material.bottomappbar.BottomAppBar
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

/** From the app's start, in the sites' mode: the drawer's reading record and saved news list the articles read and saved, newest first. */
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
    fun theDrawersRecordsAreEmptyThenListTwoArticlesReadAndSavedNewestFirst() {
        val major = AppRun.signedIn()
        val empty = openFromDrawer(major, R.string.record) as NewsRecordFeedActivity
        // The spinner names the newspaper whose records the screen lists first.
        assertEquals(empty.getString(empty.newspaper.nameId), spinnerIn(empty.window.decorView)!!.selectedItem)
        until { empty.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyView).visibility)
        empty.finish()

        val content = Reading.openArticle(major, 0)
        val menu = content.findViewById<BottomAppBar>(ViewIds.bottomAppBar)!!.menu
        until { Reading.shownTitle(content) == "東方樣本新聞" }
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_bookmark, 0)
        content.goToNextPage()
        until { Reading.shownTitle(content) == "東方第二則" }
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_bookmark, 0)
        val db = NewsDatabaseHelper.getInstance(content).readableDatabase
        until { DatabaseUtils.queryNumEntries(db, "RealContentTable", "savedManually = 1") == 2L }
        assertEquals(listOf("東方第二則", "東方樣本新聞"), titlesOfOrientalDaily(openFromDrawer(major, R.string.record)))
        assertEquals(listOf("東方第二則", "東方樣本新聞"), titlesOfOrientalDaily(openFromDrawer(major, R.string.bookmark)))
    }

    /** The user picks 東方日報 in the records' spinner; the titles listed then. */
    private fun titlesOfOrientalDaily(records: Activity): List<String> {
        val spinner = spinnerIn(records.window.decorView)!!
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "東方日報" })
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        until { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(480, 800); list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }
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

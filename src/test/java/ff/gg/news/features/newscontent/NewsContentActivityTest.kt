package ff.gg.news.features.newscontent

import android.content.Intent
import android.database.DatabaseUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.news.ViewIds
import com.google.android.material.bottomappbar.BottomAppBar
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.ImageViewActivity
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.features.newscontent.Reading.shownTitle
import ff.gg.news.features.newscontent.Reading.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.AppRun
import standins.StandInServers

/** From the app's start: a feed's news opens its article, pages to the next, shows an image full screen, opens the original page, shares and saves. */
@RunWith(RobolectricTestRunner::class)
class NewsContentActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun aFeedsNewsOpensPagesShowsAnImageTheOriginalPageSharesAndSaves() {
        // An admin's share wraps the link through the backend.
        val content = Reading.openArticle(AppRun.signedInWithGoogle("admin@example.test"), 0)
        // The article loads after the screen opens, so until waits for its title before the first
        // check.
        until { shownTitle(content) == "東方樣本新聞" }
        assertEquals("東方樣本新聞", shownTitle(content))

        val media = content.findViewById<RecyclerView>(R.id.news_content_media)
        // Measuring and laying out at 480 by 800 makes the list create its child views, so
        // getChildAt(0) has a view to click.
        media.measure(480, 800); media.layout(0, 0, 480, 800)
        media.getChildAt(0).performClick()
        val image = AppRun.follow(content)
        assertEquals(ImageViewActivity::class.java, image.javaClass)
        // The header shows position over count: the first of the article's one image.
        assertEquals("1/1", image.findViewById<TextView>(R.id.textview_bar_header).text.toString())

        content.goToNextPage()
        until { shownTitle(content) == "東方第二則" }
        assertEquals("東方第二則", shownTitle(content))

        val menu = content.findViewById<BottomAppBar>(ViewIds.bottomAppBar)!!.menu
        // The original page opens in a custom tab.
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_web, 0)
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(page.action == Intent.ACTION_VIEW && page.dataString!!.startsWith("https://orientaldaily.on.cc/cnt/"))

        menu.performIdentifierAction(R.id.bottom_app_bar_menu_bookmark, 0)
        val db = NewsDatabaseHelper.getInstance(content).readableDatabase
        // Counts the rows saved by hand with the second article's title; the bookmark's write ends
        // later, so until polls for exactly one.
        val saved = { DatabaseUtils.queryNumEntries(db, "RealContentTable", "savedManually = 1 AND newsPaperTitle = ?", arrayOf("東方第二則")) }
        until { saved() == 1L }
        assertEquals(1L, saved())

        menu.performIdentifierAction(R.id.bottom_app_bar_menu_share, 0)
        var chooser: Intent? = null
        // The chooser is captured inside the same poll that finds it, because nextStartedActivity
        // removes what it returns.
        until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { chooser = it } != null }
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("東方第二則") && shared.contains(StandInServers.backendUrl + "s/"))
    }
}

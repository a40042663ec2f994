package ff.gg.news.features.ffrecords

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.news.ViewIds
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import either.Either
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.newscontent.NewsContentActivity
import ff.gg.news.features.newscontent.Reading
import ff.gg.news.features.newscontent.Reading.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.AppRun
import standins.StandInServers

/** In server mode, the drawer's reading record and saved news open the backend's lists (the backend stand-in). */
@RunWith(RobolectricTestRunner::class)
class FFNewsRecordFeedActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val app get() = MyApplicationClass.getInstance()

    private fun open(major: Activity, row: Int) = AppRun.launch(AppRun.tapDrawerRow(major, row)!!) as FFNewsRecordFeedActivity

    /** From the start, in server mode (remote config's useServerNews), signed in anonymously. */
    private fun serverMode(): Activity {
        val first = AppRun.start()
        Firebase.remoteConfig.setDefaultsAsync(mapOf("useServerNews" to true))
        return AppRun.tap(first, ViewIds.btnSkip)
    }

    /** The titles that the screen lists once it has loaded. */
    private fun titles(screen: FFNewsRecordFeedActivity): List<String> {
        var shown: List<String> = emptyList()
        until {
            list(screen)?.let { it.measure(480, 800); it.layout(0, 0, 480, 800) }
            shown = (0 until (list(screen)?.childCount ?: 0)).map { list(screen).getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }
            shown.isNotEmpty()
        }
        return shown
    }

    private fun list(activity: FFNewsRecordFeedActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun serverNewsSharesTheBackendsLinkAndOnceReadOrSavedShowsOnTheDrawersScreens() {
        val major = serverMode()
        val content = Reading.openArticle(major, 0, 0)
        until { !Reading.shownTitle(content).isNullOrEmpty() }
        val title = Reading.shownTitle(content)
        // The news opened from the list counts as read, and so does each news paged to, newest first.
        val read = { (app.appComponent.newsApiResultService.getReadHistory(1, 20, null) as Either.Right).b.items.map { it.title } }
        until { read().isNotEmpty() }
        assertEquals(listOf(title), read())
        val menu = content.findViewById<BottomAppBar>(ViewIds.bottomAppBar)!!.menu
        // A server news is shared with the link that the backend makes for it.
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_share, 0)
        var chooser: Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertTrue(chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(StandInServers.backendUrl + "s/"))
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_bookmark, 0)
        until { Reading.shownPage(content)!!.viewModel.bookmarkResult.value != null }
        content.goToNextPage()
        until { read().size == 2 }
        assertEquals(listOf(Reading.shownTitle(content), title), read())
        val record = open(major, R.string.record)
        assertEquals(read(), titles(record))
        assertEquals(listOf(title), titles(open(major, R.string.bookmark)))
        // A news opened from the reading record itself reports no read, so the order stays.
        list(record).getChildAt(1).performClick()
        val again = AppRun.follow(record) as NewsContentActivity
        until { Reading.shownTitle(again) == title }
        Thread.sleep(1000) // time for a report that would reach the backend
        assertEquals(listOf(Reading.shownTitle(content), title), read())
    }

    @Test
    fun nothingSavedShowsTheEmptyView() {
        val activity = open(serverMode(), R.string.bookmark)
        until { activity.findViewById<View>(R.id.noContentView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noContentView).visibility)
    }
}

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

/** The saved-news screen, opened from the drawer, over the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FFNewsRecordFeedActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val app get() = MyApplicationClass.getInstance()

    private fun openSaved(major: Activity) = AppRun.launch(AppRun.tapDrawerRow(major, R.string.bookmark)!!) as FFNewsRecordFeedActivity

    private fun list(activity: FFNewsRecordFeedActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun aServerNewsSharesTheBackendsLinkIsReadAndOnceSavedShowsOnTheSavedNewsScreen() {
        val first = AppRun.start()
        Firebase.remoteConfig.setDefaultsAsync(mapOf("useServerNews" to true))
        val major = AppRun.tap(first, ViewIds.btnSkip)
        val content = Reading.openArticle(major, 0, 0)
        until { !Reading.shownTitle(content).isNullOrEmpty() }
        val title = Reading.shownTitle(content)
        val menu = content.findViewById<BottomAppBar>(ViewIds.bottomAppBar)!!.menu
        // A server news is shared with the link that the backend makes for it.
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_share, 0)
        var chooser: Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertTrue(chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(StandInServers.backendUrl + "s/"))
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_bookmark, 0)
        until { Reading.shownPage(content)!!.viewModel.bookmarkResult.value != null }
        // Paging to the next news tells the backend that it was read.
        content.goToNextPage()
        val read = { (app.appComponent.newsApiResultService.getReadHistory(1, 20, null) as Either.Right).b.items.map { it.title } }
        until { read().isNotEmpty() }
        assertEquals(listOf(Reading.shownTitle(content)), read())
        val saved = openSaved(major)
        var shown: List<String> = emptyList()
        until {
            list(saved)?.let { it.measure(480, 800); it.layout(0, 0, 480, 800) }
            shown = (0 until (list(saved)?.childCount ?: 0)).map { list(saved).getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }
            shown.isNotEmpty()
        }
        assertEquals(listOf(title), shown)
    }

    @Test
    fun nothingSavedShowsTheEmptyView() {
        val activity = openSaved(AppRun.signedIn())
        until { activity.findViewById<View>(R.id.noContentView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noContentView).visibility)
    }
}

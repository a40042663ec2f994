package ff.gg.news.features.newscontent

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.news.ViewIds
import app.news2.NewsRecords
import com.google.android.material.bottomappbar.BottomAppBar
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.logic.NewsUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.StandInServers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsContentActivityTest {
    private fun article(title: String) = NewsUnit().setTitle(title).setNewspaperId("Apple_Daily")
        .setLink("http://127.0.0.1/news/$title").setSharableLink("http://127.0.0.1/news/$title")
        .setRealContent("<p>$title body</p>").apply { setCanDisplayContentImmediately(true) }

    private fun until(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun opensAnArticlePagesToTheNextSavesAndSharesIt() {
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = NewsContentActivity.createOriginalIntent(app, "Apple_Daily", null, listOf(article("First"), article("Second")), 0)
        val activity = Robolectric.buildActivity(NewsContentActivity::class.java, intent).setup().get()
        fun shownTitle() = activity.supportFragmentManager.fragments.filterIsInstance<NewsContentFragment>()
            .first { it.lifecycle.currentState == Lifecycle.State.RESUMED }
            .requireView().findViewById<TextView>(R.id.news_content_title)!!.text.toString()
        until { true }
        assertEquals("First", shownTitle())

        activity.goToNextPage()
        until { shownTitle() == "Second" }
        assertEquals("Second", shownTitle())

        val menu = activity.findViewById<BottomAppBar>(ViewIds.bottomAppBar)!!.menu
        menu.performIdentifierAction(R.id.bottom_app_bar_menu_bookmark, 0)
        val db = NewsDatabaseHelper.getInstance(activity).readableDatabase
        until { NewsRecords.isRecordSaved("http://127.0.0.1/news/Second", true, db) }
        assertTrue(NewsRecords.isRecordSaved("http://127.0.0.1/news/Second", true, db))

        menu.performIdentifierAction(R.id.bottom_app_bar_menu_share, 0)
        var chooser: Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Second"))
    }
}

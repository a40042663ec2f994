package ff.gg.news.features.newscontent

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import org.robolectric.Shadows.shadowOf
import standins.AppRun

/** A reader's steps from the main screen: a newspaper of home, a news of its feed, the article's shown page. */
object Reading {
    /** Runs the main looper until the condition holds (or about ten seconds pass). */
    fun until(condition: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (condition()) return; Thread.sleep(50) }
    }

    /** The newspapers' circles that the home tab shows now. */
    fun circles(major: Activity): List<View> = major.findViewById<RecyclerView>(R.id.recyclerView).let { home ->
        (0 until home.childCount).mapNotNull { home.getChildAt(it).findViewById<ViewGroup?>(R.id.flexbox_container) }
            .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    }

    /** Taps home's newspaper at this place (the third: 東方日報), then the news at this row of its first page; returns the article screen. */
    fun openArticle(major: Activity, row: Int, newspaper: Int = 2): NewsContentActivity {
        until { circles(major).size > newspaper }
        circles(major)[newspaper].performClick()
        val feed = AppRun.follow(major)
        var list: RecyclerView? = null
        until { list = feed.findViewById<RecyclerView>(R.id.drawer_recycler_view)?.takeIf { it.childCount > row }; list != null }
        list!!.getChildAt(row).performClick()
        return AppRun.follow(feed) as NewsContentActivity
    }

    /** The article page shown now. */
    fun shownPage(content: NewsContentActivity) = content.supportFragmentManager.fragments
        .filterIsInstance<NewsContentFragment>().firstOrNull { it.lifecycle.currentState == Lifecycle.State.RESUMED }

    /** The title on the article page shown now, once it has loaded. */
    fun shownTitle(content: NewsContentActivity): String? =
        shownPage(content)?.view?.findViewById<TextView>(R.id.news_content_title)?.text?.toString()
}

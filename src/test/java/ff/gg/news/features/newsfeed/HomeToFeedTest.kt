package ff.gg.news.features.newsfeed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.news.ViewIds
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.newsfeed.NewsFeedViewModel
import app.news.WatchedDbHelper
import feed.BannerNewsFeedAdapter
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standins.AppRun
import ff.gg.news.features.newscontent.Reading.circles
import standins.StandInServers

/** From the app's start: home lists the newspapers; one opens its feed of categories, from the sites' stand-in or the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeToFeedTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    /** Runs the main looper until the current page's view model is ready: by default, loaded. */
    private fun page(feed: Activity, ready: NewsFeedViewModel.() -> Boolean = {
        loadingLiveData.value == false && (getLoadResult().value ?: failureLiveData.value ?: getNewsUnits().value) != null
    }): NewsFeedFragment {
        val tab = feed.findViewById<TabLayout>(R.id.tab_layout).run { getTabAt(selectedTabPosition)!!.text }
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            (feed as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NewsFeedFragment>()
                .firstOrNull { it.viewModel.run { (getSelectedNewsCategory()?.name ?: getSelectedNewspaperCategory()?.name) == tab && ready() } }
                ?.let { return it }
            Thread.sleep(100)
        }
        error("the page of $tab did not get ready")
    }

    private fun pullToRefresh(page: NewsFeedFragment) {
        val layout = page.requireView().findViewById<View>(R.id.refresh_layout)
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_MOVE to 310f, MotionEvent.ACTION_UP to 310f))
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
    }

    @Test
    fun homeOpensANewspaperWithItsCategoriesNewsAdsRefreshAndEmptyState() {
        val major = AppRun.signedIn()
        val names = circles(major).map { it.findViewById<TextView>(R.id.text_view_name).text.toString() }
        assertEquals(listOf("蘋果日報", "明報", "東方日報"), names.take(3))

        circles(major)[2].performClick()
        val feed = AppRun.follow(major)
        val tabs = feed.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("新聞", "兩岸", "體育", "娛樂", "金融", "副刊"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        val first = page(feed)
        val list = first.requireView().findViewById<RecyclerView>(R.id.drawer_recycler_view)
        // news, banner, news
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("東方樣本新聞", list.getChildAt(0).findViewById<TextView>(R.id.text_view_title).text)
        val ad = list.findViewHolderForAdapterPosition(1) as BannerNewsFeedAdapter.AdViewHolder
        assertEquals(Color.LTGRAY, (ad.adView.background as ColorDrawable).color)
        // a watched check that ends after its row shows a news without a link leaves that row green
        val row = list.findViewHolderForAdapterPosition(0) as NewsFeedAdapter.TextFeedViewHolder
        val news = first.viewModel.getLoadResult().value!!.newsUnits[0]
        WatchedDbHelper.markWatched(news.link, WatchedDbHelper.getInstance(feed).writableDatabase)
        (list.adapter as NewsFeedAdapter).run { bindOldNewsUnit(row, news, 0); bindOldNewsUnit(row, news.copy(link = null), 0) }
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(feed.getColor(R.color.green), (row.sidebarView.background as ColorDrawable).color)

        val loaded = first.viewModel.getLoadResult().value
        pullToRefresh(first)
        page(feed) { getLoadResult().value !== loaded } // the pull reloads the category

        tabs.getTabAt(5)!!.select()
        assertEquals(View.VISIBLE, page(feed).requireView().findViewById<View>(R.id.no_content_layout).visibility)
    }

    /** With the remote config's useServerNews on, home and the feed come from the backend, 20 news a page. */
    @Test
    fun serverNewspapersLoadTheirSecondPageAsTheListScrolls() {
        val first = AppRun.start()
        Firebase.remoteConfig.setDefaultsAsync(mapOf("useServerNews" to true))
        val major = AppRun.tap(first, ViewIds.btnSkip)
        repeat(50) { if (circles(major).isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        assertEquals(listOf("東方日報", "蘋果日報", "晴報", "The Standard"), circles(major).map { it.findViewById<TextView>(R.id.text_view_name).text.toString() })

        circles(major)[0].performClick()
        val feed = AppRun.follow(major)
        val tabs = feed.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("要聞", "港聞"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val list = page(feed).requireView().findViewById<RecyclerView>(R.id.drawer_recycler_view)
        // 20 news and 4 banners; the second page brings the 21st news
        assertEquals(24, list.adapter!!.itemCount)
        list.smoothScrollToPosition(23)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        page(feed) { getNewsUnits().value?.size == 21 }
        assertEquals(25, list.adapter!!.itemCount)
    }
}

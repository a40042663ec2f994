package ff.gg.news.features.newsfeed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import feed.BannerNewsFeedAdapter
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.AppRun
import standins.StandInServers

/** From the app's start: home lists the newspapers, one opens its feed of categories from the sites' stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeToFeedTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private fun circles(home: Activity) = home.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ViewGroup?>(R.id.flexbox_container) }
            .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    }

    /** Runs the main looper until the page's loading ends. */
    private fun page(feed: Activity): NewsFeedFragment {
        val position = feed.findViewById<ViewPager2>(R.id.pager).currentItem
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            val page = (feed as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NewsFeedFragment>()
                .firstOrNull { it.viewModel.getSelectedNewsCategory()?.name == feed.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.text }
            if (page?.viewModel?.loadingLiveData?.value == false) return page
            Thread.sleep(100)
        }
        error("the page did not load")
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

        val loaded = first.viewModel.getLoadResult().value
        pullToRefresh(first)
        assertNotSame(loaded, page(feed).viewModel.getLoadResult().value)

        tabs.getTabAt(5)!!.select()
        assertEquals(View.VISIBLE, page(feed).requireView().findViewById<View>(R.id.no_content_layout).visibility)
    }
}

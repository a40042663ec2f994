/*
 * Drives NewsFeedViewModel, built from the app's own component, against the servers that
 * StandInServers starts once for the class. One test pages a single category, reloads it and
 * checks the list sizes. The other loads categories of the selected newspaper and checks the units
 * and the failure kinds. Each step calls a load method and then polls with settle until loading is
 * false and the expected LiveData value appears. The view model keeps its state between the steps
 * of one test, so later steps see what earlier ones left.
 */
package app.newsfeed

import android.os.Looper
import app.news.usecase.DownloadNewsFeedUseCase
import app.news.usecase.GetNewsUnitsPageUseCase
import app.response.ApiResult
import ff.gg.news.MyApplicationClass
import ff.gg.news.logic.NewspaperCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.StandInServers

/** The feed page's view model against the stand-ins: the backend's pages and the sites' category pages. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedViewModelTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val component = (RuntimeEnvironment.getApplication() as MyApplicationClass).appComponent
    /**
     * Uses the component's session manager and API result service, so requests go through the
     * app's own client.
     */
    private val viewModel = NewsFeedViewModel(DownloadNewsFeedUseCase(), component.sessionManager, GetNewsUnitsPageUseCase(component.newsApiResultService))

    /**
     * Idles the main looper so posted LiveData updates are applied, then checks. It polls up to 50
     * times with 100 ms sleeps, about 5 s, and throws if loading is still on or done() never
     * holds.
     */
    private fun settle(done: () -> Boolean) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            // Loading must be exactly false; a null value does not count as settled.
            if (viewModel.loadingLiveData.value == false && done()) return
            Thread.sleep(100)
        }
        error("not settled")
    }

    @Test
    fun pagesUntilTheLastAndAReloadStartsAgainAtPageOne() {
        val units = viewModel.getNewsUnits()
        // The first request brings a page of 20 units, and the second adds one more for 21.
        assertTrue(viewModel.loadNextPage(101))
        settle { units.value?.size == 20 }
        assertTrue(viewModel.loadNextPage(101))
        settle { units.value?.size == 21 }
        // Category 101 has two pages of 20: no third request.
        assertFalse(viewModel.loadNextPage(101))
        // A reload drops the 21 accumulated units and fetches page one again, so the list settles
        // back at 20.
        viewModel.reloadFromPage(101)
        settle { units.value?.size == 20 }
    }

    @Test
    fun theSelectedNewspapersPagesLoadStampedWithItsIdOrFail() {
        viewModel.setSelectedNewspaperId("Oriental_Daily")
        val feed = viewModel.getNewspaperFromCache()!!
        // Waits up to about 5 s for the cached feed to report it is initiated, without failing if
        // it never does.
        repeat(50) { if (!feed.feedInitiated) Thread.sleep(100) }
        viewModel.loadNewsFeed(feed, feed.newspaperCategories[0], null)
        settle { viewModel.getLoadResult().value != null }
        // The first category yields two units, and each one carries the selected newspaper's id.
        assertEquals(listOf("Oriental_Daily", "Oriental_Daily"), viewModel.getLoadResult().value!!.newsUnits.map { it.newspaperId })

        // 副刊's page lists nothing: a parse failure (the page shows its empty state).
        viewModel.loadNewsFeed(feed, feed.newspaperCategories[5], null)
        settle { viewModel.failureLiveData.value != null }
        assertTrue(viewModel.failureLiveData.value is ApiResult.FeedParseFailure)

        // A page the site does not have: a response failure (the page shows the retry toast).
        viewModel.loadNewsFeed(feed, NewspaperCategory("http://content-odn-cdn.on.cc/missing", "missing", "missing", feed.feedId), null)
        // The earlier parse failure already makes failureLiveData non-null, so this wait holds out
        // for a value of the ResponseResult type.
        settle { viewModel.failureLiveData.value is ApiResult.ResponseResult }
    }
}

/*
 * Drives VideoFeedViewModel for one video group. The first test runs against the servers that
 * StandInServers starts; the second uses an API client whose calls the test expects to fail. It
 * checks that pages append until the last one. It also checks that a failed page sets
 * failureLiveData to an HttpError, ends loading and leaves paging open. Results arrive on the main
 * looper after background work, so each step polls with waitUntil.
 */
package app.video

import android.os.Looper
import app.news.usecase.VideoPageUseCase
import app.video.viewmodel.VideoFeedViewModel
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.video.models.VideoGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.activity.NetworkChecker
import app.news.api.NewsApiClient
import app.news.api.NewsApiDelegate
import app.response.ApiResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.StandInServers

@RunWith(RobolectricTestRunner::class)
class VideoFeedViewModelTest {

    /**
     * Up to 400 rounds of idling and 20 ms sleeps, about 8 s. It returns without error on timeout,
     * so the following assertion reports the failure.
     */
    private fun waitUntil(what: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun pagesOfAGroupAddUpUntilTheLastPage() {
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication() as MyApplicationClass
        val viewModel = VideoFeedViewModel(VideoPageUseCase(app.appComponent.newsApiResultService))
        viewModel.videoGroup.value = VideoGroup(1, "news")
        // Observing forever keeps the videos LiveData active for the whole test, as a screen
        // would.
        viewModel.getVideos().observeForever { }

        viewModel.refreshVideos()
        waitUntil { viewModel.getVideos().value?.size == 20 && viewModel.loading.value == false }
        assertEquals(20, viewModel.getVideos().value?.size)
        viewModel.getNextVideoPage()
        // The second page adds 4 videos to the first 20, for 24. The first video stays first, so
        // pages are appended.
        waitUntil { viewModel.getVideos().value?.size == 24 && viewModel.loading.value == false }
        assertEquals("vid0001", viewModel.getVideos().value!!.first().youtubeIdFromUrl)
        assertEquals(24, viewModel.getVideos().value?.size)
        // After the last page, no further request is started.
        assertFalse(viewModel.getNextVideoPage())
    }

    @Test
    fun aFailedPageReportsTheFailureEndsLoadingAndCanBeAskedAgain() {
        val app = RuntimeEnvironment.getApplication() as MyApplicationClass
        val down = NewsApiDelegate(Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build())
        // Goes through NewsApiClient, so the failed call reaches the view model as an ApiResult.
        val viewModel = VideoFeedViewModel(VideoPageUseCase(NewsApiClient(NetworkChecker(app), app.appComponent.preferenceStore, down)))
        viewModel.videoGroup.value = VideoGroup(1, "news")

        viewModel.refreshVideos()
        waitUntil { viewModel.failureLiveData.value != null && viewModel.loading.value == false }
        assertTrue(viewModel.failureLiveData.value is ApiResult.HttpError)
        assertEquals(false, viewModel.loading.value)
        // After a failure, asking for the next page is accepted again, so the page can be retried.
        assertTrue(viewModel.getNextVideoPage())
    }
}

/*
 * Loads the videos of one video group page by page and exposes them, with a loading flag, as
 * LiveData. All three methods share the single PageControl in videoPageControl: getNextVideoPage
 * reads its position, fetches on IO and appends on Main, refreshVideos resets it, and getVideos
 * hands out its item list. videoGroup must hold a value before any page is requested.
 */
package app.video.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.activity.BaseViewModel

import app.news.usecase.VideoPageUseCase

import ff.gg.news.core.model.PageControl
import ff.gg.news.features.video.models.Video
import ff.gg.news.features.video.models.VideoGroup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoFeedViewModel(private val getVideosByVideoGroupIdUseCase: VideoPageUseCase) : BaseViewModel() {

    private val videoPageControl = MutableLiveData(PageControl<Video>(20))
    private val loadingFlag: MutableLiveData<Boolean> = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingFlag
    val videoGroup: MutableLiveData<VideoGroup> = MutableLiveData()

    /**
     * Returns false without loading when no page remains, and true once a fetch is launched; the
     * videos themselves arrive later through getVideos.
     */
    fun getNextVideoPage(): Boolean {
        val pageControl = videoPageControl.value!!
        if (pageControl.hasNextPage().not()) {
            return false
        }
        scope.launch(exceptionHandler) {
            try {
                loadingLiveData.postValue(true)
                loadingFlag.postValue(true)
                withContext(Dispatchers.IO) {

                    val results =
                        getVideosByVideoGroupIdUseCase.run(VideoPageUseCase.Params(
                            videoGroup.value!!.id,
                            pageControl.currentPageNumber, pageControl.perPage))

                    // The switch back to Main is needed because the shared page list is changed
                    // here; a failure goes to handleFailure and leaves the list untouched.
                    withContext(Dispatchers.Main) {
                        results.fold(::handleFailure) {
                            videoPageControl.value!!.addPageList(it)
                        }
                    }
                }
            } finally {
                loadingLiveData.postValue(false)
                loadingFlag.postValue(false)
            }
        }
        return true
    }

    fun getVideos(): LiveData<List<Video>> {
        return videoPageControl.value!!.itemData
    }

    /**
     * Resets the same PageControl instead of replacing it, so the LiveData already handed out by
     * getVideos stays the one that gets refilled.
     */
    fun refreshVideos() {
        videoPageControl.value!!.reset()
        getNextVideoPage()
    }
}

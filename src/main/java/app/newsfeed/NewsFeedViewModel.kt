/*
 * Keeps the selection for a news feed page (newspaper, categories and ids) and drives two kinds of
 * loading. loadNewsFeed hands a download-and-parse use case the feed config, category, activity
 * and current user id, and publishes to loadResult. loadNextPage fetches pages of news units into
 * a PageControl of 20 items per page, whose itemData getNewsUnits exposes. Paging runs its use
 * case on the IO dispatcher, applies the result on Main, and toggles both BaseViewModel's
 * loadingLiveData and this class's loading flag around the work.
 */
package app.newsfeed

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.DownloadNewsFeedUseCase
import app.news.usecase.GetNewsUnitsPageUseCase
import app.newsdata.NewspaperRegistry
import app.parse.ParseFeedResponse
import app.session.SessionManager
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.core.model.PageControl
import ff.gg.news.logic.NewspaperCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import newsfeed.FeedConfig

class NewsFeedViewModel constructor(
        private val downloadAndParseNewsFeedUseCase: DownloadNewsFeedUseCase,
        private val authenticator: SessionManager,
        private val getNewsUnitFromNewspaperCategoryUseCase: GetNewsUnitsPageUseCase
) : BaseViewModel() {
    private val selectedNewsCategory = MutableLiveData<NewspaperCategory>()
    private val selectedNewspaperId = MutableLiveData<String>()
    private val selectedNewspaper = MutableLiveData<FFNewspaper>()
    private val selectedNewspaperCategory = MutableLiveData<FFNewspaperCategory>()
    /**
     * Created once with a page size of 20. Later reads use !!, so this holder must never be set to
     * null.
     */
    private val pageControl = MutableLiveData(PageControl<FFNewsUnit>(20))
    private val loading = MutableLiveData<Boolean>(false)
    private val isLoading: LiveData<Boolean>
        get() = loading;
    private val loadResult = MutableLiveData<ParseFeedResponse>()

    fun setSelectedNewspaper(value: FFNewspaper?) {
        selectedNewspaper.value = value
    }

    fun setSelectedNewspaperCategory(value: FFNewspaperCategory?) {
        selectedNewspaperCategory.value = value
    }

    fun setSelectedNewsCategory(value: NewspaperCategory?) {
        selectedNewsCategory.value = value
    }

    fun setSelectedNewspaperId(value: String?) {
        selectedNewspaperId.value = value
    }

    fun loadNewsFeed(newspaper: FeedConfig, newspaperCategory: NewspaperCategory, activity: Activity?) {
        // The user id is null when getUser returns null, because of the safe call.
        executeUseCaseAndSetData(downloadAndParseNewsFeedUseCase, DownloadNewsFeedUseCase.Params(newspaper, newspaperCategory, activity, authenticator.getUser()?.id), loadResult)
    }

    override fun onCleared() {
        super.onCleared()
        Logger.log("onCleared");
    }

    fun getNewsUnits(): LiveData<List<FFNewsUnit>> {
        return pageControl.value!!.itemData
    }

    fun getSelectedNewspaper(): FFNewspaper? {
        return selectedNewspaper.value
    }

    fun getSelectedNewspaperCategory(): FFNewspaperCategory? {
        return selectedNewspaperCategory.value
    }

    fun getNewsUnitFromCategoryUseCase(): GetNewsUnitsPageUseCase {
        return getNewsUnitFromNewspaperCategoryUseCase
    }

    fun getSelectedNewsCategory(): NewspaperCategory? {
        return selectedNewsCategory.value
    }

    fun getNewspaperFromCache(): FeedConfig? {
        // Looks the selected id up in the shared registry; the result is null when no config is
        // stored under that key.
        return NewspaperRegistry.getInstance().newspapers.get(selectedNewspaperId.value)
    }

    fun getSelectedNewspaperId(): String? {
        return selectedNewspaperId.value
    }

    /**
     * Returns false without starting work when PageControl reports no further page. True only
     * means a request was launched, not that it succeeded.
     */
    fun loadNextPage(newspaperCategoryId: Int): Boolean {
        val pageControl = pageControl.value!!
        if (!pageControl.hasNextPage()) {
            return false
        }
        scope.launch(exceptionHandler) {
            try {
                loadingLiveData.postValue(true)
                loading.value = true
                withContext(Dispatchers.IO) {
                    // Page number and size are read from the PageControl fetched before launch, at
                    // the moment the IO block runs.
                    val result = getNewsUnitFromCategoryUseCase().run(GetNewsUnitsPageUseCase.GetNewsUnitsPageParams(
                            newspaperCategoryId,
                            pageControl.currentPageNumber,
                            pageControl.perPage))
                    withContext(Dispatchers.Main) {
                        // A failure goes to handleFailure; a successful page is appended to the
                        // current PageControl on the main thread.
                        result.fold(this@NewsFeedViewModel::handleFailure, {
                            this@NewsFeedViewModel.pageControl.value!!.addPageList(it)
                        })
                    }
                }
            } finally {
                // Sits in finally so both loading flags are cleared even when the request throws.
                loadingLiveData.postValue(false)
                loading.value = false
            }
        }
        return true
    }


    fun getLoadResult(): MutableLiveData<ParseFeedResponse> {
        return loadResult
    }

    fun getLoadingState(): LiveData<Boolean> {
        return isLoading
    }

    fun reloadFromPage(pageNumber: Int) {
        // Clears the paging state first so loading starts over. The argument is then passed to
        // loadNextPage as its category id.
        pageControl.value!!.reset()
        loadNextPage(pageNumber)
    }
}

/*
 * Builds a LiveData of paged news records for one newspaper and record mode. It also signals
 * through a separate LiveData when the source returns nothing. The (newspaperId, mode) pair goes
 * into modeLiveData, and switchMap turns each new pair into a fresh data source factory and
 * PagedList LiveData, so a new pair replaces the whole list. init pushes the constructor values so
 * a query exists from the start.
 */
package newsfeed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.db.NewsRepository
import ff.gg.news.logic.NewsUnit
import logging.Logger
import news.records.NewsRecordDataSourceFactory
import news.records.NewsRecordMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

class NewsFeedViewModel(
    private val newspaperId: String,
    private val mode: NewsRecordMode,
    newsUnitRepo: NewsRepository
) {

    val modeLiveData = MutableLiveData<Pair<String, NewsRecordMode>>()
    /**
     * Emits Unit once per empty initial load; observers react to the event itself, not the value.
     */
    val zeroItemsLiveData = MutableLiveData<Unit>()

    val pagedList = modeLiveData.switchMap {
        val (newspaperId, mode) = it
        Logger.log("switch Map newspaperId: $newspaperId")
        // The boolean is true only for COLLECTION. The first load asks for 20 items and later
        // pages for 10 each, so a feed of 35 records loads as 20, then 10, then 5.
        NewsRecordDataSourceFactory(
            newspaperId, mode == NewsRecordMode.COLLECTION, newsUnitRepo
        ).toLiveData(
            config = Config(
                pageSize = 10,
                enablePlaceholders = false,
                initialLoadSizeHint = 20
            ),
            fetchExecutor = Dispatchers.IO.asExecutor(),
            boundaryCallback = object : PagedList.BoundaryCallback<NewsUnit>() {
                override fun onZeroItemsLoaded() {
                    Logger.log("onZeroItemsLoaded")
                    // Set directly rather than posted, which LiveData allows only on the main
                    // thread.
                    zeroItemsLiveData.value = Unit
                }
            }
        )
    }

    init {
        Logger.log("assign id live")
        // Runs after pagedList is initialized, so the switchMap is already wired to this first
        // pair.
        modeLiveData.value = newspaperId to mode
    }
}

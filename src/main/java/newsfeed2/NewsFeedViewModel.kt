/*
 * Loads a paged news feed for the newspaper id and mode posted to queryLiveData. Each new pair
 * builds a fresh data source factory and paged list, wrapped in an EventPagerResult together with
 * load-state streams and refresh and retry actions. The public pagedList, networkState and
 * refreshState unwrap the latest result, so observers follow whichever query was posted last.
 * emptyEvent fires when a load returns no items.
 */
package newsfeed2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.news.api.NewsApiResultService
import app.activity.BaseViewModel
import binding.FFNewsRecordMode
import binding.NewsRecordDataSourceFactory
import ff.gg.news.core.model.FFNewsUnit
import logging.Logger
import news.records.PageKey
import listing.EventPagerResult
import listing.NetworkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

class NewsFeedViewModel(val repository: NewsApiResultService): BaseViewModel() {
  val queryLiveData = MutableLiveData<Pair<String/*newspaperId*/, FFNewsRecordMode>>()

  val emptyEvent = MutableLiveData<Unit>()

  /**
   * Nothing emits until a query pair is posted, and each new pair replaces the previous listing.
   */
  private val results : LiveData<EventPagerResult<FFNewsUnit>> = queryLiveData.switchMap {
    val newspaperId = it.first
    val mode = it.second
    val sourceFactory = NewsRecordDataSourceFactory(newspaperId, mode, repository)
    // Pages hold 10 items, and loading starts at page 1 with a key size that matches the
    // configured page size.
    val pagedListConfig = androidx.paging.Config(pageSize = 10, initialLoadSizeHint = 10)
    val pageKey = PageKey(page = 1, pageSize = 10)
    val executor = Dispatchers.IO.asExecutor()
    val livePagedList = sourceFactory.toLiveData(pagedListConfig, pageKey, object : PagedList.BoundaryCallback<FFNewsUnit>() {
        // Fires when the first load yields nothing, so the UI can show an empty state instead of a
        // blank list.
        override fun onZeroItemsLoaded() {
          Logger.log("onZeroItemsLoaded")
          this@NewsFeedViewModel.emptyEvent.value = Unit
        }
    }, fetchExecutor = executor)

    val event = MutableLiveData<EventPagerResult<FFNewsUnit>>()
    // The switchMap follows the factory's current data source, so the states still track loads
    // after an invalidate creates a new source.
    val afterState = sourceFactory.dataSourceLiveData.switchMap {
      it.afterState
    }

    val initialState = sourceFactory.dataSourceLiveData.switchMap {
      it.initialState
    }

    // Refresh and retry act on the factory's current data source. Before one exists, the null
    // value makes them do nothing.
    event.value = EventPagerResult(livePagedList, afterState, initialState, {sourceFactory.dataSourceLiveData.value?.invalidate()}, {sourceFactory.dataSourceLiveData.value?.retryAllFailed()})
    event
  }

  val pagedList : LiveData<PagedList<FFNewsUnit>> = results.switchMap{ it.pagedList }

  val networkState : LiveData<NetworkState> = results.switchMap{ it.networkState }

  val refreshState : LiveData<NetworkState> = results.switchMap{ it.refreshState }

}

/*
 * Pages a newspaper's saved news or read history from the API into the Paging library, picking the
 * endpoint by mode. loadInitial fetches page 1 on the calling thread, while loadAfter fetches on
 * an IO coroutine and delivers on the main thread; each posts loading, success or error to its own
 * LiveData. A failed load stores a closure that repeats it, which retryAllFailed runs once and
 * clears. loadBefore does nothing, so the list only grows forward.
 */
package binding

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import logging.Logger
import listing.NetworkState
import app.news.api.NewsApiResultService
import ff.gg.news.core.model.FFNewsUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import news.records.PageKey

class NewsRecordDataSource(
    private val newspaperId: String,
    private val mode: FFNewsRecordMode,
    private val repository: NewsApiResultService
) : PageKeyedDataSource<PageKey, FFNewsUnit>() {
    /**
     * Holds at most one pending retry; a later failure replaces an earlier one.
     */
    private var retryAction: (() -> Any)? = null
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val pageSize = 10

    val afterState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    fun retryAllFailed() {
        val prevRetry = retryAction
        // Cleared before running, so a retry that fails again can store a fresh closure without it
        // being wiped.
        retryAction = null
        prevRetry?.also {
            scope.launch { it() }
        }
    }

    override fun loadBefore(
        params: LoadParams<PageKey>,
        callback: LoadCallback<PageKey, FFNewsUnit>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<PageKey>,
        callback: LoadCallback<PageKey, FFNewsUnit>
    ) {
        Logger.log("loadAfter")
        afterState.postValue(NetworkState.loading())
        scope.launch {
            val response =
                if (mode == FFNewsRecordMode.COLLECTION) {
                    repository.getSavedNews(params.key.page, params.requestedLoadSize, newspaperId)

                } else {
                    repository.getReadHistory(
                        params.key.page,
                        params.requestedLoadSize,
                        newspaperId
                    )
                }
            withContext(Dispatchers.Main) {
                response.ifRight {
                    afterState.postValue(NetworkState.success())
                    // A null next key tells the Paging library the end is reached; after page 3
                    // with hasNext true, the next key is page 4.
                    callback.onResult(
                        it.items,
                        if (it.hasNext == true)
                            PageKey(params.key.page + 1, params.requestedLoadSize)
                        else null
                    )
                }
                response.getLeft()?.apply {
                    retryAction = { loadAfter(params, callback) }
                    afterState.postValue(
                        NetworkState.error("Unknown error")
                    )
                }
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<PageKey>,
        callback: LoadInitialCallback<PageKey, FFNewsUnit>
    ) {
        initialState.postValue(NetworkState.loading())
        val response =
            if (mode == FFNewsRecordMode.COLLECTION) {
                repository.getSavedNews(1, params.requestedLoadSize, newspaperId)

            } else {
                repository.getReadHistory(1, params.requestedLoadSize, newspaperId)
            }
        response.ifRight {
            Logger.log("either on right $it")
            initialState.postValue(NetworkState.success())
            // Items start at position 0, and with no server total the count falls back to the page
            // size, so 10 items report a list of 10.
            callback.onResult(
                it.items, 0, it.total ?: it.items.size, null,
                if (it.hasNext == true)
                    PageKey(2, params.requestedLoadSize)
                else null
            )
        }
        response.getLeft()?.apply {
            retryAction = { loadInitial(params, callback) }
            initialState.postValue(
                NetworkState.error("Unknown error")
            )
        }
    }
}

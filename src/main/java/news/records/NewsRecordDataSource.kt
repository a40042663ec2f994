/*
 * Loads one newspaper's news records page by page from the repository on an IO coroutine scope,
 * then hands each page to the paging library on the main thread. loadInitial fetches page 0 and
 * the total count. totalCount stays -1 until that load ends, and loadAfter's next-page check
 * compares against it, so the initial load must finish first. Pages are only appended.
 */
package news.records

import androidx.paging.PageKeyedDataSource
import app.db.NewsRepository
import logging.Logger
import ff.gg.news.logic.NewsUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsRecordDataSource(private val newspaperId: String, private val saveManually: Boolean, private val newsUnitRepo: NewsRepository) :
    PageKeyedDataSource<PageKey, NewsUnit>() {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    var totalCount = -1

    /**
     * For example, with pageSize 20 and 50 entries, page 1 gives 40 < 50, so page 2 follows; page
     * 2 gives 60, so paging stops.
     */
    fun hasNextPage(currentPage: Int, pageSize: Int): Boolean {
        return pageSize * (currentPage + 1) < totalCount
    }

    override fun loadAfter(params: LoadParams<PageKey>, callback: LoadCallback<PageKey, NewsUnit>) {
        // load next page
        scope.launch {
            val result = newsUnitRepo.getPage(saveManually, newspaperId, params.key.page, params.key.pageSize)
            val nextKey = if (hasNextPage(params.key.page, params.key.pageSize)) PageKey(params.key.page + 1, params.key.pageSize) else null
            withContext(Dispatchers.Main) { callback.onResult(result.items, nextKey) }
        }
    }

    override fun loadBefore(params: LoadParams<PageKey>, callback: LoadCallback<PageKey, NewsUnit>) {
        Logger.log(" we don't know before")
    }

    override fun loadInitial(params: LoadInitialParams<PageKey>, callback: LoadInitialCallback<PageKey, NewsUnit>) {
        scope.launch {
            val first = newsUnitRepo.getPage(saveManually, newspaperId, 0, params.requestedLoadSize)
            totalCount = newsUnitRepo.countEntries(saveManually, newspaperId).toInt()
            // The initial load size becomes the page size of every later key, so page 1 starts
            // right after the first load's items.
            val nextKey = if (params.requestedLoadSize < totalCount) PageKey(1, params.requestedLoadSize) else null
            // Reports position 0 and the total count, so the list can size itself to all entries.
            withContext(Dispatchers.Main) { callback.onResult(first.items, 0, totalCount, null, nextKey) }
        }
    }
}

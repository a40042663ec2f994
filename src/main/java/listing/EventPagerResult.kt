package listing

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * What a paged list screen observes: the pages, the state of the next-page load (networkState) and
 * of the first load (refreshState); refresh reloads from the start, retry reruns a failed load.
 */
data class EventPagerResult<T : Any>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit
)

package app.bratelin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import app.ralbenix.repo.RalbeNixRepo
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2

/**
 * The results feed's state: every event, paged from the cache and fetched page by page, and the
 * events holding any of the balls the user chose (every event when none is chosen: the search
 * finds no event for an empty list).
 */
class PageStore(private val ralbeNixRepo: RalbeNixRepo) : ViewModel() {

    private val pager = ralbeNixRepo.getEventsPaged()

    val eventList: LiveData<PagedList<RalbeNixEventV2>> = pager.pagedList

    val chosenBalls = MutableLiveData<List<Int>>()

    val filteredEventList: LiveData<PagedList<RalbeNixEventV2>> =
        chosenBalls.switchMap { if (it.isEmpty()) eventList else ralbeNixRepo.searchEventsByBalls(it) }
}

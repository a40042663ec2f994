/*
 * Gathers paged results into one list exposed as LiveData. Each added page is stored by its
 * number, currentPageNumber moves past it, and the list is rebuilt from page 1 up to there. reset
 * clears everything for a fresh load.
 */
package ff.gg.news.core.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import logging.Logger

class PageControl<B>(
        var perPage: Int = 20
) {

    @Suppress("MemberVisibilityCanBePrivate")
    var pages: Int? = null

    @Suppress("MemberVisibilityCanBePrivate")
    var total: Int? = null

    @Suppress("WeakerAccess")
    var currentPageNumber = 1

    private val pageList: MutableMap<Int, FFPage<B>> = mutableMapOf()

    private val _itemData = MutableLiveData<List<B>>()

    @Suppress("unused")
    val itemData: LiveData<List<B>>
        get() = _itemData

    fun addPageList(page: FFPage<B>) {
        Logger.log("addPageList: $page")
        // The page count and total come from the first page added and are kept until reset.
        pages = pages ?: page.pages
        total = total ?: page.total
        val pageData = mutableListOf<B>()
        currentPageNumber = page.page + 1
        pageList[page.page] = page
        // E.g. adding page 2 after page 1 sets currentPageNumber to 3 and joins pages 1 and 2 in
        // order; missing page numbers are skipped.
        1.rangeTo(currentPageNumber).forEach { pageNum ->
            pageList[pageNum]?.let {
                pageData.addAll(it.items)
            }
        }
        _itemData.value = pageData
    }

    fun hasNextPage(): Boolean {
        // While the page count is unknown, another page is assumed to exist.
        val pages = pages ?: return true
        if (currentPageNumber > pages) return false
        return true
    }

    fun reset() {
        currentPageNumber = 1
        pages = null
        total = null
        pageList.clear()
        _itemData.postValue(emptyList())
    }
}

/*
 * Holds newspaper list state in LiveData fields and fetches newspapers through two use cases. The
 * item list is built once at construction from stored choices and the registry. loadNewspapers and
 * postOrder push use-case results into their own LiveData through executeUseCaseAndSetData.
 * Getters hand out the mutable objects, so callers can also set values directly.
 */
package app.newspaper2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.FetchNewspapersByIdsUseCase
import app.news.usecase.GetNewspapersUseCase
import app.newsdata.NewspaperRegistry
import app.util.PreferenceStore
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import news.order.FFNewspaperItem
import news.order.NewspaperItem

class NewspaperViewModel(private val postMyNewspaperOrderUseCase: FetchNewspapersByIdsUseCase,
                         private val getMyNewspaperListResponseUseCase: GetNewspapersUseCase)
    : BaseViewModel() {

    /**
     * Filled synchronously when the view model is created, so the first observer gets a list
     * without any load call.
     */
    private var newspaperItems: MutableLiveData<List<NewspaperItem>> = MutableLiveData<List<NewspaperItem>>().apply { value = buildNewspaperItems() }
    private var newspapers = MutableLiveData<List<FFNewspaper>>()
    /**
     * Read-only view of the same object as newspaperItems, so a value set through
     * getNewspaperItems also reaches observers of this one.
     */
    private var newspaperItemsLiveData: LiveData<List<NewspaperItem>> = newspaperItems
    private var selectedNewspapers: MutableLiveData<List<FFNewspaperItem>> = MutableLiveData()
    private var orderMessage: MutableLiveData<String> = MutableLiveData()
    private var postOrderResult: MutableLiveData<List<FFNewspaper>> = MutableLiveData()

    /**
     * Saved newspapers come first, in stored order and marked true. Every registry newspaper not
     * already saved follows, marked false. For saved [B] and registry [A, B, C] the result is
     * B(true), A(false), C(false). The contains check uses the elements' equals.
     */
    private fun buildNewspaperItems(): List<NewspaperItem> {
        val aggregatedItems: MutableList<NewspaperItem> = mutableListOf()
        val newspapers = PreferenceStore.getInstance().loadNewspapers()
        for (newspaper in newspapers) {
            aggregatedItems.add(NewspaperItem(true, newspaper))
        }
        val allNewspapers = NewspaperRegistry.getInstance().allNewspaperList
        for (newspaper in allNewspapers) {
            if (!newspapers.contains(newspaper)) {
                aggregatedItems.add(NewspaperItem(false, newspaper))
            }
        }
        return aggregatedItems
    }

    fun getSelectedNewspapers(): MutableLiveData<List<FFNewspaperItem>> {
        return selectedNewspapers
    }

    fun getOrderMessage(): MutableLiveData<String> {
        return orderMessage
    }

    fun loadNewspapers() {
        this.executeUseCaseAndSetData(this.getMyNewspaperListResponseUseCase,
                None(), this.newspapers)
    }

    fun getNewspapers(): MutableLiveData<List<FFNewspaper>> {
        return newspapers
    }

    fun getNewspaperItemsLiveData(): LiveData<List<NewspaperItem>> {
        return newspaperItemsLiveData
    }

    fun getPostOrderResult(): MutableLiveData<List<FFNewspaper>> {
        return postOrderResult
    }

    fun getNewspaperItems(): MutableLiveData<List<NewspaperItem>> {
        return newspaperItems
    }

    /**
     * The ids go to FetchNewspapersByIdsUseCase, and the returned newspapers land in
     * postOrderResult.
     */
    fun postOrder(newspapers: List<String>) {
        this.executeUseCaseAndSetData(this.postMyNewspaperOrderUseCase,
                FetchNewspapersByIdsUseCase.FetchNewspapersByIdsParams(newspapers), this.postOrderResult)
    }
}

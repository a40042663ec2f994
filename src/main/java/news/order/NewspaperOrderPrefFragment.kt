/*
 * Shows a draggable list of newspapers for reordering and enabling, in a mode kept as the view
 * model's order message. In "ff" mode it builds the list from the stored full and saved
 * newspapers, or asks the view model to load them first. onViewCreated then gives both adapter
 * lists and an ItemTouchHelper to the RecyclerView. onStop copies the adapter's lists back into
 * the view model and acts only when the enabled entries differ from what is stored: "original"
 * mode saves ids locally, and any other mode posts the new order.
 */
package news.order

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.di.AppComponent
import app.news.ViewIds
import app.newspaper2.NewspaperViewModel
import app.util.PrefKey
import app.util.PreferenceStore
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import javax.inject.Inject
import logging.Logger
import unnamed.observeValues

class NewspaperOrderPrefFragment : PermissionFragment() {

    companion object Factory {
        /**
         * The mode goes under the "mode" argument key, which readModeArgument copies into the view
         * model in onCreate.
         */
        fun create(mode: String): NewspaperOrderPrefFragment {
            val fragment = NewspaperOrderPrefFragment()
            val bundle = Bundle()
            bundle.putString("mode", mode)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var title = "News Order"

    override var screenName: String? = title

    /**
     * Lazy so that the lateinit adapter is read on first use in onViewCreated, not at
     * construction, when it is not yet injected.
     */
    val touchCallback by lazy {
        NewspaperItemTouchCallback(newspaperOrderPrefAdapter)
    }

    @Inject
    lateinit var newspaperOrderPrefAdapter: NewspaperOrderPrefAdapter

    @Inject
    lateinit var viewModel: NewspaperViewModel

    @Inject
    lateinit var storeManager: PreferenceStore


    override val layoutId: Int get() {
        return R.layout.fragment_newspaper_order_pref
    }

    override fun injectComponent(component: AppComponent) {
        component.injectNewspaperOrderPref(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The argument is read on first creation, and again after recreation when orderMessage
        // no longer holds a mode.
        if (savedInstanceState == null || this.getMode() == null) {
            readModeArgument(arguments)
        }
        // The adapter is in edit mode only for "ff".
        newspaperOrderPrefAdapter.editMode = this.getMode() == "ff"

        if (this.getMode() == "ff") {

            // Each non-null result from the posted order is handed to storeManager.setnewspapers.
            observeValues(viewModel.getPostOrderResult(), ::handleFFNewspaperOrderResponseData)

            observeValues(viewModel.getNewspapers(), ::handleMyNewspaperResponseData)

            val items = buildNewspaperItems()
            Logger.log("ffNewspaperItem: $items")
            // Null only when the store has no full newspaper list; loading then leads to
            // handleMyNewspaperResponseData, which rebuilds the list.
            if (items == null) {
                viewModel.loadNewspapers()
            } else {
                viewModel.getSelectedNewspapers().value = items
            }

        }
    }

    private fun handleFFNewspaperOrderResponseData(results: List<FFNewspaper>?) {
        results?.let {
            storeManager.setnewspapers(it)
        }
    }

    private fun handleMyNewspaperResponseData(newspapers: List<FFNewspaper>?) {

        // The loaded list only gates the refresh; the items are rebuilt from storeManager, then
        // handed to the adapter and redrawn.
        newspapers?.let {
            viewModel.getSelectedNewspapers().value = buildNewspaperItems()
            newspaperOrderPrefAdapter.ffNewspapers = viewModel.getSelectedNewspapers().value.orEmpty()
            newspaperOrderPrefAdapter.notifyDataSetChanged()
        }
    }

    private fun readModeArgument(arguments: Bundle?) {
        // With null arguments the order message keeps its current value.
        arguments?.let { arg ->
            viewModel.getOrderMessage().value = arg.getString("mode")
        }

    }

    // Newspapers the user already has come first and are enabled, the rest follow disabled.
    fun buildNewspaperItems(): List<FFNewspaperItem>? {
        return storeManager.getAllNewspapers()?.let { all ->
            storeManager.savedNewspapers?.let { latest ->
                val allIds = all.map { it.id }
                // Example: all = [A, B, C] and saved = [C, A] give [C on, A on, B off]; saved ids
                // missing from all still appear, enabled.
                val latestItems = latest.map {
                    FFNewspaperItem(it,true)
                }
                val latestItemIds = latest.map { it.id }
                val others = all.filter {
                    !latestItemIds.contains(it.id)
                }.map {
                    FFNewspaperItem(it,false)
                }

                val result = latestItems.toMutableList()
                result.addAll(others)

                result
            } ?: all.map {
                FFNewspaperItem(it,true)
            }
        }
    }

    fun getMode(): String? {
        // The mode lives in the view model, not the arguments, so it outlives recreation of this
        // fragment.
        return viewModel.getOrderMessage().value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        Logger.log("onStop Newspaper OrderPrefFragment")
        // Any mode other than "original", null included, takes the else branch and may post an
        // order.
        if(this.getMode() == "original") {
            viewModel.getNewspaperItems().value = newspaperOrderPrefAdapter.newspapers
            viewModel.getNewspaperItemsLiveData().value
                ?.filter {
                    it.enabled
                }
                ?.map {
                    it.newspaper
                }
                ?.let { newspapers ->
                    val oldNewspapers = storeManager.loadNewspapers()
                    // List equality checks order as well, so a pure reorder also counts as a
                    // change and is saved, and only then is the reorder user property set.
                    if (oldNewspapers != newspapers) {
                        storeManager.saveNewspaperIds(newspapers)
                        firebaseAnalytics
                            .setUserProperty(PrefKey.HAS_NEWSPAPER_REORDERED.value,"true")
                    }
                }
        } else {
            viewModel.getSelectedNewspapers().value = newspaperOrderPrefAdapter.ffNewspapers
            viewModel.getSelectedNewspapers().value
                ?.filter {
                    it.enabled
                }
                ?.map { it.ffNewspaper.id }
                ?.let { newItems ->
                    val originalItems = storeManager.savedNewspapers?.map { it.id }
                    if (newItems != originalItems) {
                        viewModel.postOrder(newItems)
                    } else Logger.log("No update")
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback = touchCallback
        val itemTouchHelper = ItemTouchHelper(callback)
        // Drag gestures come through touchCallback on the recyclerView.
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.recyclerView))

        newspaperOrderPrefAdapter.newspapers = viewModel.getNewspaperItemsLiveData().value.orEmpty()
        // In "ff" mode this may be empty until loading finishes, and handleMyNewspaperResponseData
        // fills it later.
        newspaperOrderPrefAdapter.ffNewspapers = viewModel.getSelectedNewspapers().value.orEmpty()
        newspaperOrderPrefAdapter.setItemTouchHelper(itemTouchHelper)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = newspaperOrderPrefAdapter
        // activity!! throws if the fragment is detached here.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
    }
}

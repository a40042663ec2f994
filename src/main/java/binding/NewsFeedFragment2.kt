/*
 * Shows a paged news feed for one newspaper in either history or collection mode. newInstance
 * packs the query into arguments, and onCreate registers observers before publishing the
 * (newspaperId, mode) pair to the view model's queryLiveData. Page lists go to the adapter and
 * trigger an analytics event. An empty event shows the no-content view, and both network and
 * refresh states drive the same loading indicator.
 */
package binding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.di.AppComponent
import app.news.ViewIds
import app.util.AnalyticsParam
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import logging.Logger
import newsfeed2.NewsFeedViewModel
import listing.NetworkState
import unnamed.observeValues

class NewsFeedFragment2 : PermissionFragment() {

    companion object {

        /**
         * categoryId is stored only when non-null, so onCreate can use containsKey to tell
         * "absent" apart from 0.
         */
        fun newInstance(
            newspaperId: String,
            categoryId: Int?,
            newsRecordMode: FFNewsRecordMode
        ): NewsFeedFragment2 {
            val fragment = NewsFeedFragment2()
            val bundle = Bundle()
            bundle.putString("newspaperId", newspaperId)
            categoryId?.let {
                bundle.putInt("categoryId", it)
            }
            // Enums are Serializable, so the mode travels in the bundle as is.
            bundle.putSerializable("mode", newsRecordMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int = R.layout.fragment_ff_news_record

    lateinit var adapter: NewsFeedAdapter2
    lateinit var viewModel: NewsFeedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(NewsFeedViewModel::class.java)

        // Observers are attached before the query is set below, so the first emissions caused by
        // that query are not missed.
        observeValues(viewModel.pagedList, ::handlePageList)

        observeValues(viewModel.emptyEvent, ::handleZeroItemLoaded)

        observeValues(viewModel.networkState, ::handleNetworkState)

        // Refresh and paging network states share one handler, so whichever arrives last decides
        // whether the spinner shows.
        observeValues(viewModel.refreshState, ::handleNetworkState)

        val args = arguments
        if (args != null) {

            // Fragments built by newInstance always carry newspaperId and mode; if either is
            // missing, these casts throw.
            val newspaperId = args.getString("newspaperId") as String
            val categoryId = if (args.containsKey("categoryId")) args.getInt("categoryId") else null
            val mode = args.getSerializable("mode") as FFNewsRecordMode
            Logger.log("newspaperId: $newspaperId categoryId: $categoryId mode: $mode")
            // handlePageList reads this same pair back for its analytics parameters.
            viewModel.queryLiveData.value = newspaperId to mode
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        // onViewCreated runs after onCreate, so the query is already set when the list is
        // attached.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = this.adapter
    }

    override fun injectComponent(component: AppComponent) {
        component.injectNewsFeed2(this)
    }

    private fun handlePageList(list: PagedList<FFNewsUnit>?) {
        // An empty or null list leaves the no-content view as it is; only the empty event shows
        // it.
        if (!list.isNullOrEmpty()) {
            this.renderNoContentAvailable(false)
        }

        Logger.log("handlePageList $list")
        // Submitting null clears the adapter's rows.
        this.adapter.submitList(list)

        // An event is logged on every list emission. The category is "news history" for HISTORY,
        // and "news collection" for COLLECTION or when no query is set.
        this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, Bundle().apply {
            putString(
                "item_category",
                if (viewModel.queryLiveData.value?.second == FFNewsRecordMode.HISTORY) {
                    "news history"
                } else {
                    "news collection"
                }
            )
            putString(
                AnalyticsParam.NEWSPAPER_ID.value,
                viewModel.queryLiveData.value?.first
            )
        })
    }

    private fun handleZeroItemLoaded(unit: Unit) {
        Logger.log("Zero Item Loaded")
        this.renderNoContentAvailable(true)
    }

    private fun handleNetworkState(state: NetworkState?) {
        Logger.log("handleNetworkState state: $state")
        // Only LOADING shows the spinner; any other state, including null, hides it.
        if (state == NetworkState.LOADING) {
            this.showLoading()
        } else {
            this.hideLoading()
        }
    }

    fun renderNoContentAvailable(show: Boolean) {
        Logger.log("renderNoContentAvailable $show")
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        requireView().findViewById<View>(ViewIds.noContentView).visibility =
            if (show) View.VISIBLE else View.GONE
    }

}

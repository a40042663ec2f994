/*
 * Shows one newspaper's records as a vertical paged list. injectComponent reads the arguments set
 * by newInstance and builds the module that supplies the view model and adapter. onCreate
 * subscribes to the view model's paged list and zero-items signal, and onViewCreated attaches the
 * adapter to the recycler view. Each new paged list hides the empty view, goes to the adapter and
 * is logged to analytics. A zero-items signal shows the empty view.
 */
package news.records

import android.os.Bundle
import android.view.View
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.di.AppComponent
import logging.Logger
import app.news.ViewIds
import app.util.AnalyticsParam
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import javax.inject.Inject
import app.newsrecord.NewsRecordModule
import newsfeed.viewmodel.NewsFeedViewModel

class NewsRecordFragment : PermissionFragment() {

    companion object NewsRecordFactory {
        fun newInstance(newspaperId: String, category: NewspaperCategory?, mode: NewsRecordMode): NewsRecordFragment {
            return NewsRecordFragment().apply {
                val args = Bundle()

                // These keys must match the ones read back in injectComponent.
                args.putString("newspaperId", newspaperId)
                args.putParcelable("category", category)
                args.putSerializable("mode", mode)
                arguments = args
            }
        }
    }

    @Inject
    lateinit var viewModel: NewsFeedViewModel

    @Inject
    lateinit var adapter: NewsRecordAdapter

    private fun onPagedListChanged(list: PagedList<NewsUnit>) {
        setProgressVisible(false)
        adapter.submitList(list)
        Logger.log("observe page list change: $list size ${list.size} adapter size: ${adapter.itemCount}")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, Bundle().apply {
            // The mode pair's second value picks the category label, and its first value supplies
            // the newspaper id.
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, if (viewModel.modeLiveData.value?.second == NewsRecordMode.HISTORY) "news history" else "news collection")
            putString(AnalyticsParam.NEWSPAPER_ID.value, viewModel.modeLiveData.value?.first)
        })
    }

    private fun onZeroItemLoaded() {
        Logger.log("observe Zero Item Loaded")
        setProgressVisible(true)
    }

    fun setProgressVisible(visible: Boolean) {
        // requireView throws if the fragment has no view when this runs.
        requireView().findViewById<View>(ViewIds.emptyView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModel is lateinit, so injection must have happened before this line runs.
        val name = if (viewModel.modeLiveData.value?.second == NewsRecordMode.HISTORY) "News History" else "NewsCollection"
        screenName = name
        viewModel.pagedList.observe(this) {
            onPagedListChanged(it)
        }
        viewModel.zeroItemsLiveData.observe(this) {
            onZeroItemLoaded()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume " + hashCode())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feedView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        feedView.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        feedView.adapter = adapter
    }

    override fun injectComponent(component: AppComponent) {
        // Both arguments are unwrapped with !!, so this throws for a fragment not created through
        // newInstance.
        component.createNewsRecordFragmentInjector(NewsRecordModule(arguments!!.getString("newspaperId")!!, arguments!!.getSerializable("mode") as NewsRecordMode))
                .inject(this)
    }

    override val layoutId: Int = R.layout.fragment_news_record
}

/*
 * Shows a refreshable list of news for one of two kinds of selection: a newspaper id with a
 * NewspaperCategory, or an FFNewspaper with an FFNewspaperCategory, depending on which newInstance
 * factory built the arguments. onCreate reads the arguments, gets a NewsFeedViewModel keyed by the
 * category, subscribes handlers to its LiveData, pushes the selection into it and starts the first
 * load through onPermissionsDenied. Whole-feed results replace the adapter's items, while FF
 * results are appended without duplicates. In FF mode, scrolling near the end calls loadMore, and
 * pull-to-refresh reloads through onPermissionsDenied again. The adapter's display mode follows
 * the newspaper preference LiveData.
 */
package ff.gg.news.features.newsfeed

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import d1.b_2
import app.di.ActivityModule
import app.di.AppComponent
import app.response.ApiResult as Failure
import feed.AppLovinNewsFeedAdapter
import feed.BannerNewsFeedAdapter
import app.newsfeed.NewsFeedViewModel
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.logic.NewspaperCategory
import javax.inject.Inject
import unnamed.observeAdState
import unnamed.observeValues
import logging.logd
import app.parse.ParseFeedResponse
import app.newsdata.NewspaperRegistry
import newsfeed.FeedConfig as NewspaperConfig
import app.activity.BaseActivity
import app.activity.PermissionFragment
import app.news.ViewIds
import app.news2.ShareIntents
import app.util.AnalyticsParam
import util.Utilities
import util.getScreenSize

class NewsFeedFragment : PermissionFragment() {
    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NewsFeedViewModel
    /**
     * Set to true when a load starts and back to false by every result, list and failure handler.
     */
    private var isLoading = false
    @Inject
    lateinit var bannerNewsFeedAdapter: BannerNewsFeedAdapter
    @Inject
    lateinit var appLovinNewsFeedAdapter: AppLovinNewsFeedAdapter
    @Inject
    lateinit var utilities: Utilities
    /**
     * Remote config is read once, on first access, so every use of feedAdapter returns the same
     * injected adapter.
     */
    val feedAdapter: NewsFeedAdapter by lazy {
            // getBoolean returns false for a key that is absent or not yet fetched, so the banner
            // adapter is the default.
            if (Firebase.remoteConfig.getBoolean("use_app_lovin")) {
                appLovinNewsFeedAdapter
            } else {
                bannerNewsFeedAdapter
            }
        }
    override var screenName: String? = "News List"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if no bundle was set; both factories always set one.
        val args = requireArguments().let { readArguments(it) }

        // The legacy category URL takes priority, then the FF category id as text, then an empty
        // string; for example FF category id 7 gives key "7". Each distinct key gets its own view
        // model from this fragment's store.
        val uniqueKey = args.newspaperCategory?.url ?: args.ffNewspaperCategory?.id?.toString() ?: ""

        viewModel = ViewModelProvider(this, viewModelFactory).get(
            uniqueKey, NewsFeedViewModel::class.java
        )

        observeValues(viewModel.getLoadResult(), ::handleParseFeedResponseData)

        observeAdState(viewModel.failureLiveData, ::handleResult)

        observeValues(viewModel.loadingLiveData, ::handleDoing)
        observeValues(viewModel.getNewsUnits(), ::handleFFNewsList)

        viewModel.setSelectedNewspaperId(args.newspaperId)
        viewModel.setSelectedNewsCategory(args.newspaperCategory)
        viewModel.setSelectedNewspaper(args.ffNewspaper)
        viewModel.setSelectedNewspaperCategory(args.ffNewspaperCategory)
        // The fragment is the lifecycle owner, so preference changes re-apply the display mode
        // while it is active.
        viewModel.getSelectedNewspaper()?.newspaperPreferenceLive?.observe(this) {
            onFeedPreferenceChanged(it)
        }
        viewModel.getSelectedNewspaper()?.newspaperPreference?.let {
            // The stored ordinal indexes FeedDisplayMode.values(); an out-of-range ordinal throws
            // ArrayIndexOutOfBoundsException.
            feedAdapter.setDisplayMode(NewsFeedAdapter.FeedDisplayMode.values()[it.feedDisplayModeOrdinal])
        }
        feedAdapter.setFfCategory(viewModel.getSelectedNewspaperCategory())
        viewModel.getNewspaperFromCache()?.preferenceLiveData?.observe(this) {
            onDataPreferenceChanged(it)
        }

        // Runs after the selected newspaper's preference, so when both exist the cached
        // newspaper's mode is the one left in the adapter.
        viewModel.getNewspaperFromCache()?.loadOrCreatePreference()?.let {
            feedAdapter.setDisplayMode(NewsFeedAdapter.FeedDisplayMode.values()[it.feedDisplayModeOrdinal])
        }

        feedAdapter.setNewspaperId(args.newspaperId)
        feedAdapter.setCategory(args.newspaperCategory)
        // Both injected adapters have ad loading enabled.
        bannerNewsFeedAdapter.setAdLoadingEnabled(true)
        appLovinNewsFeedAdapter.setAdLoadingEnabled(true)
        // Used here as the initial load trigger, not as a response to a permission result.
        onPermissionsDenied()
    }

    /**
     * Builds an ActivityModule from the host activity, which must be a BaseActivity or the cast
     * throws, and injects this fragment's fields, including both adapters.
     */
    override fun injectComponent(component: AppComponent) {
        (activity as BaseActivity)
                .let(::ActivityModule)
                .let(component::createUiInjector)
                .injectNewsFeed(this)
    }

    /**
     * Keys absent from the bundle read as null; the legacy factory sets only newspaperId and
     * newspaperCategory, and the FF factory sets only the other two.
     */
    private fun readArguments(bundle: Bundle): Arguments {
        val newspaperCategory = bundle.getParcelable<NewspaperCategory>("newspaperCategory")
        val newspaperId = bundle.getString("newspaperId")
        val ffNewspaper = bundle.getParcelable<FFNewspaper>("ffNewspaper")
        val ffNewspaperCategory = bundle.getParcelable<FFNewspaperCategory>("ffNewspaperCategory")

        return Arguments(newspaperId, newspaperCategory, ffNewspaper, ffNewspaperCategory)
    }

    override val layoutId: Int = R.layout.fragment_news_feed

    override fun onDestroyView() {
        super.onDestroyView()
        logd("onDestroyView category: ${viewModel.getSelectedNewsCategory()} newspaperId: ${viewModel.getSelectedNewspaperId()}")
        // Images are cleared while the adapter is still attached to the list.
        feedAdapter.clearGlideImages(requireView().findViewById(ViewIds.drawer_recycler_view))
        // The adapter belongs to the fragment and outlives its view, so the old RecyclerView is
        // unhooked here and the adapter is reattached in onViewCreated.
        requireView().findViewById<RecyclerView>(ViewIds.drawer_recycler_view).adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // list view
        requireView().findViewById<RecyclerView>(ViewIds.drawer_recycler_view).apply {
            adapter = feedAdapter
        }
        // activity!! throws if the fragment is not attached.
        val screenHeight = getScreenSize(activity!!).y
        val layoutManager = object : LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false) {
            // Slot 0 is the space before the visible area and slot 1 the space after it. Each side
            // that the default asks nothing for gets one screen height. For example, with a 1920
            // px screen, items up to 1920 px beyond each edge are laid out ahead of time.
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                if (extraLayoutSpace[0] == 0) {
                    extraLayoutSpace[0] += screenHeight
                }
                if (extraLayoutSpace[1] == 0) {
                    extraLayoutSpace[1] += screenHeight
                }
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.drawer_recycler_view).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(ViewIds.drawer_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only FF mode pages through results; the legacy feed loads as a whole.
                if (!isFFCategoryMode()) {
                    return
                }
                val position = layoutManager.findLastVisibleItemPosition()
                // No load is started while the view model reports loading; value!! throws if the
                // LiveData has no value yet.
                if (!viewModel.getLoadingState().value!!) {
                    if (requireView().findViewById<RecyclerView>(ViewIds.drawer_recycler_view) != null) {
                        // Load the next page once the end is reached or the last items come into view
                        if (requireView().findViewById<RecyclerView>(ViewIds.drawer_recycler_view).canScrollVertically(1) || newState != RecyclerView.SCROLL_STATE_IDLE) {
                            if (position + 2 <= feedAdapter.itemCount) {
                                return
                            }
                            logd("get item before $position")
                        }
                        loadMore()
                    }
                }
            }
        })
        if (Build.VERSION.SDK_INT <= 19) {
            requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setRefreshHeader(b_2(view.context))
        }

        requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).apply {
            setOnRefreshListener { onRefresh(it) }
        }

        requireView().findViewById<MaterialButton>(ViewIds.feedback_button).setOnClickListener { this.onFeedbackClick(it) }
    }

    /**
     * Legacy mode re-fetches the whole feed through loadNewsFeed, while FF mode asks for the next
     * page of the selected category id.
     */
    fun loadMore() {
        isLoading = true
        viewModel.getSelectedNewsCategory()?.let { viewModel.loadNewsFeed(getNewspaper(), it, activity)}
        viewModel.getSelectedNewspaperCategory()?.let {
            viewModel.loadNextPage(
                    it.id
            )
        }
    }

    override fun handleResult(failure: Failure?) {
        isLoading = false
        // A parse failure shows the empty-content layout instead of the base class's handling.
        if (failure is Failure.FeedParseFailure) {
                setLayoutVisible(true)
        } else {
            super.handleResult(failure)
        }
    }

    fun getNewspaper(): NewspaperConfig {
        // !! throws if the id is null or has no entry in the registry, so this is only reached in
        // legacy mode.
        return NewspaperRegistry.getInstance().newspapers[viewModel.getSelectedNewspaperId()]!!
    }

    private fun handleFFNewsList(feeds: List<FFNewsUnit>?) {
        logd("${viewModel.getSelectedNewspaperCategory()} handleFFNewsList $feeds")
        isLoading = false
        if (feeds != null) {
            // The empty layout appears only when both the incoming and current lists are empty.
            // Otherwise only units not already present are added: current [a, b] with incoming [b,
            // c] adds [c], and an empty incoming list adds nothing.
            if (feeds.isEmpty() && feedAdapter.ffNewsUnits.isEmpty()) {
                setLayoutVisible(true)
            } else {
                setLayoutVisible(false)
                feedAdapter.addFfNewsUnits(feeds.minus(feedAdapter.ffNewsUnits))
            }
        }
    }


    /**
     * Replaces the adapter's items wholesale, then logs a view_item_list event with the newspaper
     * id and the category's uniqueKey.
     */
    private fun handleParseFeedResponseData(response: ParseFeedResponse?) {
        isLoading = false
        if (response != null) {
            setLayoutVisible(false)
            feedAdapter.setNewsUnits(response.newsUnits)
            firebaseAnalytics.logEvent("view_item_list", Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "news feed")
                putString(AnalyticsParam.NEWSPAPER_ID.value, viewModel.getSelectedNewspaperId())
                putString(AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value, viewModel.getSelectedNewsCategory()?.uniqueKey)
            } )
        }
    }

    private fun handleDoing(value: Boolean?) {
        // Only an explicit false ends the refresh animation and hides progress; null or true shows
        // progress.
        if (value == false) {

            requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh()
        }
        setProgressViewStatus(if (value == false) View.GONE else View.VISIBLE)
    }

    private fun setLayoutVisible(isVisible: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.no_content_layout).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun isFFCategoryMode() = viewModel.getSelectedNewspaperCategory() != null

    private fun onFeedPreferenceChanged(preference: NewspaperPreference) {
        logd("newspaper preference change newspaper: ${viewModel.getNewspaperFromCache()}")
        // The mode is re-set only when the ordinal differs from the adapter's current mode.
        if (feedAdapter.displayMode.ordinal != preference.feedDisplayModeOrdinal) {
            feedAdapter.setDisplayMode(NewsFeedAdapter.FeedDisplayMode.values()[preference.feedDisplayModeOrdinal])
        }
    }
    private fun onDataPreferenceChanged(preference: NewspaperPreference) {
        logd("newspaper preference change newspaper: ${viewModel.getNewspaperFromCache()}")
        if (feedAdapter.displayMode.ordinal != preference.feedDisplayModeOrdinal) {
            feedAdapter.setDisplayMode(NewsFeedAdapter.FeedDisplayMode.values()[preference.feedDisplayModeOrdinal])
        }
    }
    /**
     * Refresh uses the same reload path as the first load; the refresh animation stops in
     * handleDoing once loading turns false.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        onPermissionsDenied()
    }

    private fun onFeedbackClick(view: View) {
        val newspaper = viewModel.getNewspaperFromCache()?.let { getString(it.nameId) }
        // In FF mode the subject names the FF newspaper and category, otherwise the cached
        // newspaper's name resource and the legacy category. A null value is formatted as the text
        // "null".
        if (isFFCategoryMode()) {
            ShareIntents.showEmailShareDialog(
                    view.context, getString(R.string.feedback_by_email),
                    "", arrayOf<String>("feedback@support.example"),
                    String.format("[%s] [%s] [%s] [%s] Feed is " + "unavailable or abnormal",
                            getString(R.string.feedback),
                            getString(R.string.app_name),
                            viewModel.getSelectedNewspaper()?.name,
                            viewModel.getSelectedNewspaperCategory()?.name)).show()
        } else {
            ShareIntents.showEmailShareDialog(
                    view.context, getString(R.string.feedback_by_email),
                    "", arrayOf<String>("feedback@support.example"),
                    String.format("[%s] [%s] [%s] [%s] Feed is " + "unavailable or abnormal",
                            getString(R.string.feedback),
                            getString(R.string.app_name),
                            newspaper,
                            viewModel.getSelectedNewsCategory()?.name)).show()
        }
    }

    /**
     * Equality and hashCode cover all four fields, with a null field hashing as 0 and each step
     * multiplying by 31.
     */
    private class Arguments(
            val newspaperId: String?,
            val newspaperCategory: NewspaperCategory?,
            val ffNewspaper: FFNewspaper?,
            val ffNewspaperCategory: FFNewspaperCategory?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Arguments) return false

            if (newspaperId != other.newspaperId) return false
            if (newspaperCategory != other.newspaperCategory) return false
            if (ffNewspaper != other.ffNewspaper) return false
            if (ffNewspaperCategory != other.ffNewspaperCategory) return false

            return true
        }

        override fun hashCode(): Int {
            var result = newspaperId?.hashCode() ?: 0
            result = 31 * result + (newspaperCategory?.hashCode() ?: 0)
            result = 31 * result + (ffNewspaper?.hashCode() ?: 0)
            result = 31 * result + (ffNewspaperCategory?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Arguments(newspaperId=$newspaperId, newspaperCategory=$newspaperCategory, ffNewspaper=$ffNewspaper, ffNewspaperCategory=$ffNewspaperCategory)"
        }
    }

    companion object NewsFeedFragmentFactory {
        /**
         * Leaves newspaperId and newspaperCategory unset, so loading goes through the paged FF
         * calls only.
         */
        fun  newInstance(ffNewspaper: FFNewspaper, ffNewspaperCategory: FFNewspaperCategory): NewsFeedFragment {
            return NewsFeedFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ffNewspaper", ffNewspaper)
                    putParcelable("ffNewspaperCategory", ffNewspaperCategory)
                }
            }
        }
        /**
         * Leaves the FF fields unset, so isFFCategoryMode is false and scrolling never pages.
         */
        fun newInstance(newspaperId: String, newspaperCategory: NewspaperCategory): NewsFeedFragment {

            return NewsFeedFragment().apply {
                arguments = Bundle().apply {
                    putString("newspaperId", newspaperId)
                    putParcelable("newspaperCategory", newspaperCategory)
                }
            }
        }
    }

    /**
     * In FF mode the adapter's units are replaced with an empty list, so every unit from the
     * reload passes the duplicate filter in handleFFNewsList. The legacy path refetches the whole
     * feed, which setNewsUnits then replaces.
     */
    override fun onPermissionsDenied() {
        isLoading = true
        viewModel.getSelectedNewsCategory()?.let { viewModel.loadNewsFeed(getNewspaper(), it, activity) }
        viewModel.getSelectedNewspaperCategory()?.let {
            viewModel.reloadFromPage(
                    it.id
            )
            feedAdapter.setFfNewsUnits(ArrayList())
        }
    }
}

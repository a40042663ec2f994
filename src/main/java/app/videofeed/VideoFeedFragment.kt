/*
 * Shows the videos of one video group as a vertical, paged list. onCreate reads the group from the
 * saved state or the arguments and gets a VideoFeedViewModel scoped to the activity. The view
 * model is keyed by the group id, and the fragment observes that model's failures, loading state
 * and video list. Each video-list emission appends only the videos the adapter does not hold yet.
 * The scroll listener set up in onViewCreated asks the view model for the next page when the end
 * is reached and nothing is loading. The group is written back to saved state under the same
 * "viewGroup" key that onCreate reads.
 */
package app.videofeed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.di.AppComponent
import logging.Logger
import app.news.ViewIds
import app.util.AnalyticsParam
import app.video.viewmodel.VideoFeedViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.video.models.Video
import ff.gg.news.features.video.models.VideoGroup
import javax.inject.Inject
import unnamed.LiveDataBinder

class VideoFeedFragment : PermissionFragment() {
    /**
     * Assigned in onCreate, which runs before onViewCreated, so the scroll listener can read
     * viewModel.loading.
     */
    lateinit var viewModel: VideoFeedViewModel

    /**
     * Called only from the scroll listener; the new page arrives through the observed video list,
     * not as a return value.
     */
    fun loadNextPage() {
        viewModel.getNextVideoPage()
    }

    @Inject
    lateinit var videoFeedAdapter: MoPubAdapter

    @JvmField
    @Inject
    var injector: MaxAdapter? = null

    // The remote flag is read, but both branches use the same adapter.
    val listAdapter: VideoAdapter
        get() = if (Firebase.remoteConfig.getBoolean("use_app_lovin")) {
            videoFeedAdapter!!
        } else videoFeedAdapter!!

    companion object Factory {
        /**
         * The "viewGroup" key must match the key read in onCreate and written in
         * onSaveInstanceState.
         */
        fun newInstance(videoGroup: VideoGroup): VideoFeedFragment {
            val args = Bundle()
            args.putParcelable("viewGroup", videoGroup)

            val fragment = VideoFeedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated fragment takes the group from its saved state and a new one takes it from
        // its arguments; if neither holds a group, videoGroup!! below throws.
        val videoGroup = if (savedInstanceState == null) {
            arguments?.getParcelable<VideoGroup>("viewGroup")
        } else {
            savedInstanceState.getParcelable<VideoGroup>("viewGroup")
        }
        // Keying by group id gives each group its own model within the activity: a group with id 7
        // uses key "7", and fragments for two different groups never share a model.
        viewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(videoGroup!!.id.toString(), VideoFeedViewModel::class.java)
            .apply {
                LiveDataBinder.observe(this@VideoFeedFragment, failureLiveData, ::handleResult)
                LiveDataBinder.observe(this@VideoFeedFragment, loadingLiveData, ::onLoadingChanged)
                LiveDataBinder.observe(this@VideoFeedFragment, getVideos(), ::handleVideoList)
            }
        // Written after the observers are registered, so the model knows which group to load and
        // the analytics in handleVideoList can read its id.
        viewModel.videoGroup.value = videoGroup
        // Runs the same reset as a permission denial: the view model refreshes and the adapter is
        // emptied, so the first list that arrives is added whole.
        onPermissionsDenied()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null list is ignored, and the analytics event is logged only for a non-empty list. The
     * category id is added only when the model has a group.
     */
    private fun handleVideoList(list: List<Video>?) {
        if (list == null) return
        Logger.log("log view item list for video group ")
        if (!list.isNullOrEmpty()) {
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, Bundle().apply {
                viewModel.videoGroup.value?.let { putInt(AnalyticsParam.ITEM_CATEGORY_ID.value, it.id) }
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video_group")
            })
        }
        // The list holds every page loaded so far: only the videos past those shown are added.
        listAdapter.addVideos(list.drop(listAdapter.itemCount))
    }

    /**
     * Stores the group from the arguments under the key that onCreate reads on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("viewGroup", arguments?.getParcelable<VideoGroup>("viewGroup"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The vertical LinearLayoutManager set here is what the cast in the scroll listener
        // depends on.
        requireView().findViewById<RecyclerView>(ViewIds.S)!!.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(this@VideoFeedFragment.context, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(ViewIds.S)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val feedView = requireView().findViewById<RecyclerView>(ViewIds.S)
                val lastVisiblePosition = (feedView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // The loading guard keeps a second page request from starting while one is in
                // flight; loading must already hold a value or the !! throws.
                if (!viewModel.loading.value!! && feedView != null) {
                    // Load more when the list stopped at its end or the last items are visible.
                    if (!feedView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadNextPage()
                    } else if (lastVisiblePosition + 2 > listAdapter.itemCount) {
                        Logger.log("get item before $lastVisiblePosition")
                        loadNextPage()
                    }
                }
            }
        })
    }

    override fun injectComponent(component: AppComponent) {
        super.injectComponent(component)
        // Fills the injected adapter fields, which listAdapter needs before onViewCreated runs.
        component.injectVideoFeed(this)
    }

    override val layoutId: Int
        get() = R.layout.fragment_video_feed

    /**
     * Asks the view model to reload and clears the list, so a later handleVideoList call starts
     * dropping from a count of zero.
     */
    override fun onPermissionsDenied() {
        viewModel.refreshVideos()
        listAdapter.setVideos(ArrayList())
    }
}

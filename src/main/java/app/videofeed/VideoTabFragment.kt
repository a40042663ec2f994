/*
 * Hosts the video tabs: one page and one tab for each video group. onCreate gets an
 * activity-scoped VideoGroupViewModel, observes its groups, failures and loading state, and starts
 * a load. Each groups emission replaces the pager adapter's list, which rebuilds the pages.
 * TabLayoutMediator then names each tab after its group. Injection builds a UI injector from an
 * ActivityModule for the host activity, so the host must be a BaseActivity.
 */
package app.videofeed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activity.BaseActivity
import app.activity.PermissionFragment
import app.di.ActivityModule
import app.di.AppComponent
import app.news.ViewIds
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.video.models.VideoGroup
import javax.inject.Inject
import unnamed.LiveDataBinder

class VideoTabFragment : PermissionFragment() {
    lateinit var viewModel: VideoGroupViewModel

    @Inject
    lateinit var videoFeedViewPagerAdapter: VideoFeedPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(VideoGroupViewModel::class.java).apply {
            LiveDataBinder.observe(this@VideoTabFragment, getGroupsLiveData(), ::handleVideoGroup)
            LiveDataBinder.observe(this@VideoTabFragment, failureLiveData, ::handleResult)
            LiveDataBinder.observe(this@VideoTabFragment, loadingLiveData, ::onLoadingChanged)
        }
        // Runs on every onCreate, including recreation, so the groups are fetched again each time.
        viewModel.loadVideoGroups()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ViewPager2>(ViewIds.V)!!
            .apply {
                adapter = videoFeedViewPagerAdapter

                // The tab titles read the adapter's current groups by position, so they follow
                // whatever list handleVideoGroup last set.
                TabLayoutMediator(requireView().findViewById<TabLayout>(ViewIds.M)!!, requireView().findViewById<ViewPager2>(ViewIds.V)!!) { tab, position ->
                    tab.text = videoFeedViewPagerAdapter.groups.get(position).name
                }.attach()
            }
    }

    override fun injectComponent(component: AppComponent) {
        super.injectComponent(component)
        (activity as BaseActivity).also { activity ->
            component.createUiInjector(ActivityModule(activity))
                .injectVideoTab(this)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_video_tab

    /**
     * A null list is skipped; the initial empty list gives zero pages and zero tabs.
     */
    private fun handleVideoGroup(groups: List<VideoGroup>?) {
        groups?.also {
            videoFeedViewPagerAdapter.groups = groups
        }
    }
}

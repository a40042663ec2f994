/*
 * Shows the last and the next event from the activity-scoped RalbeNixViewModel in a RecyclerView,
 * with pull-to-refresh and a floating button that opens the feed. onCreate observes the two event
 * LiveData streams and the loading flag, seeds the adapter with two loading placeholders, then
 * starts both fetches. Each event that arrives replaces its placeholder and is logged once per ID
 * to Firebase Analytics. The loading flag starts or stops the refresh header animation. The
 * lateinit adapter must hold a value by the time onCreate reaches setItems, because reading it
 * before assignment throws.
 */
package app.ralbenix

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.di.AppComponent
import logging.Logger
import app.news.ViewIds
import app.util.AnalyticsParam
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.room.FFNewsDatabase
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.NextRalbeNixEventItemV2
import ff.gg.news.features.marksixv2.models.SimpleRalbeNixEventItemV2
import unnamed.LiveDataBinder

class RalbeNixHomeFragment : PermissionFragment() {
    companion object {
        fun create(): RalbeNixHomeFragment {
            return RalbeNixHomeFragment()
        }
    }

    override var screenName: String? = "Mark Six Home"

    lateinit var viewModel: RalbeNixViewModel
    lateinit var adapter: RalbeNixAdapter

    /**
     * Only an explicit false stops the refresh header, so a null loading value plays the refresh
     * animation just as true does.
     */
    private fun handleDoing(doing: Boolean?) {
        if (doing == false) {
            requireView().findViewById<SmartRefreshLayout>(ViewIds.smart_refresh_layout)!!.finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(ViewIds.smart_refresh_layout)!!.autoRefreshAnimationOnly()
        }
    }

    private fun handleLastRalbeNixEventV2(v: RalbeNixEventV2?) {
        Logger.log("handleLastRalbeNixEventV2: $v")
        // A null event changes nothing. If the ID list itself is null, the event is still shown
        // but not logged.
        v?.let {
            // This list is shared with handleNextRalbeNixEvent, so an ID already seen in either
            // stream is not logged again.
            viewModel.getLastIdsValue().value?.let { ids ->
                if (!ids.contains(it.id)) {
                    Logger.log("firebase analytics log view mark six item for last event ids: $ids ${it.id}")
                    firebaseAnalytics.logEvent(
                        FirebaseAnalytics.Event.VIEW_ITEM,
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.ITEM_ID, it.id)
                            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "mark six event")
                            // This flag is false here and true in handleNextRalbeNixEvent, and it
                            // is the only field that tells the two views apart in analytics.
                            putBoolean(AnalyticsParam.FUTURE_OR_NOT.value, false)
                        }
                    )
                    // A new list is set instead of changing the current one, so the LiveData
                    // holds a fresh value.
                    viewModel.getLastIdsValue().value =
                        ids.toMutableList().apply {
                            add(it.id)
                        }
                }
            }

            // Passes the event with loading = false to the simple-event slot, which matches the
            // SimpleRalbeNixEventItemV2 placeholder seeded in onCreate.
            adapter.updateSimpleEventItem(
                SimpleRalbeNixEventItemV2(
                    ralbeNixEventV2 = it,
                    loading =  false
                )
            )
        }
    }

    private fun handleNextRalbeNixEvent(v: RalbeNixEventV2?) {
        Logger.log("handleNextRalbeNixEvent $v")
        v?.let {
            // Same ID list and rules as handleLastRalbeNixEventV2. The only difference is that
            // FUTURE_OR_NOT is true here.
            viewModel.getLastIdsValue().value?.let { ids ->
                if (!ids.contains(it.id)) {
                    Logger.log("firebase analytics log view mark six item for future event  ids: $ids ${it.id}")
                    firebaseAnalytics.logEvent(
                        FirebaseAnalytics.Event.VIEW_ITEM,
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.ITEM_ID, it.id)
                            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "mark six event")
                            putBoolean(AnalyticsParam.FUTURE_OR_NOT.value, true)
                        }
                    )
                    viewModel.getLastIdsValue().value =
                        ids.toMutableList().apply {
                            add(it.id)
                        }

                }
            }

            // Fills the next-event slot, which matches the NextRalbeNixEventItemV2 placeholder at
            // position 1.
            adapter.updateNextEventItem(NextRalbeNixEventItemV2(ralbeNixEventV2 = it, loading = false))
        }
    }

    /**
     * Pull-to-refresh reuses onPermissionsDenied, which reloads both events.
     */
    private fun onRefresh() {
        onPermissionsDenied()
    }

    private fun onFeedClick(view: View) {
        navigator.openRalbeNixFeed(activity!!, true)
    }

    override val layoutId: Int
        get() = R.layout.fragment_mark_six_v2

    /**
     * Starts both fetches without waiting for them. Their results come back through the LiveData
     * observed in onCreate, not as return values.
     */
    override fun onPermissionsDenied() {
        viewModel.fetchLastEvent()
        viewModel.fetchNextEvent()
    }

    override fun injectComponent(component: AppComponent) {
        component.injectRalbeNixHome(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The returned database is discarded, so only the call itself matters here.
        FFNewsDatabase.getDatabase(activity!!)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Scoping to the activity lets the view model and its logged-ID list outlive a recreation
        // of this fragment within the same activity, so IDs already logged are not sent again.
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(RalbeNixViewModel::class.java)

        LiveDataBinder.observeValues(this, viewModel.getLastEventValue(), ::handleLastRalbeNixEventV2)
        LiveDataBinder.observeValues(this, viewModel.getNextEventValue(), ::handleNextRalbeNixEvent)
        LiveDataBinder.observeValues(this, viewModel.loadingLiveData, ::handleDoing)

        // The simple item takes position 0 and the next item position 1. Both stay in the loading
        // state until their handler supplies an event.
        adapter.setItems(
            mutableListOf(
                SimpleRalbeNixEventItemV2(null, true),
                NextRalbeNixEventItemV2(null, true)
            )
        )

        // This is the initial load, and the same call serves pull-to-refresh.
        onPermissionsDenied()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_mark_six, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_mark_six_history -> {
                // Opens the feed without the extra true argument that the floating button passes.
                navigator.openRalbeNixFeed(activity!!)
            }
        }
        // Every selection returns the superclass result, whether or not it was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate runs before onViewCreated, so this adapter already holds the two placeholders
        // when it is bound.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewId)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewId)!!.layoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        // The header keeps animating until handleDoing receives false from the loading flag.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.smart_refresh_layout)!!.setOnRefreshListener {
            onRefresh()
        }
        requireView().findViewById<FloatingActionButton>(ViewIds.fab)!!
            .setOnClickListener {
                onFeedClick(it)
            }
    }
}

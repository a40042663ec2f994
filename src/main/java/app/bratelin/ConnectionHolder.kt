/*
 * Shows a paged list of events in a RecyclerView and passes the balls the user picks to every row.
 * The activity-scoped PageStore holds the state. Its eventList and filteredEventList both feed the
 * single ResponseHandler adapter, and its chosenBalls fills the chosen-numbers card and updates
 * the adapter. Balls come back from BrateLinDialog through onBallsSelected, which posts them to
 * PageStore, and the clear button resets them to an empty list. The dialog opens from the menu
 * item, or on first creation when the argument set by newInstance is true.
 */
package app.bratelin

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.activity.PermissionFragment
import app.di.AppComponent
import app.news.ViewIds
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import javax.inject.Inject
import logging.Logger
import unnamed.LiveDataBinder

/**
 * Event list screen. It also shows a card with the balls chosen in BrateLinDialog.
 */
class ConnectionHolder() : PermissionFragment(), OnBallsSelectedListener {
    override val layoutId: Int
        get() = R.layout.fragment_mark_six_feed
    /**
     * Fetched in onCreate from the activity's ViewModelProvider, so it must not be read before
     * onCreate. Being activity-scoped, it outlives this fragment's view.
     */
    lateinit var viewModel: PageStore
    @Inject
    lateinit var adapter: ResponseHandler
    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectConnectionHolder(this)

    }

    override fun onBallsSelected(chosenBalls: List<Int>) {
        // postValue hands the list to the main thread, where handleChosenBalls fills the card and
        // updates the adapter.
        viewModel.chosenBalls.postValue(chosenBalls)
        Logger.log("onRalbeNixBallsChosen $chosenBalls")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(PageStore::class.java)

        // All three observers use the fragment, not its view, as lifecycle owner, so they are
        // registered once per fragment instance.
        LiveDataBinder.observeValues(
            this@ConnectionHolder,
            viewModel.eventList,
            ::handleRalbeNixEventPageList
        )
        LiveDataBinder.observeValues(
            this@ConnectionHolder,
            viewModel.filteredEventList,
            ::handleFilterByChosenBallPagedList
        )
        LiveDataBinder.observeValues(
            this@ConnectionHolder,
            viewModel.chosenBalls,
            ::handleChosenBalls
        )

        // Only on first creation, so a fragment recreated after a configuration change does not
        // open the dialog again.
        if (savedInstanceState == null) {
            arguments?.let {

                // This key must match the one written in newInstance.
                if (it.getBoolean("check draw number", false)) {
                    openBrateLin()
                }
            }
        }

        (activity as AppCompatActivity?)?.apply {
            if (supportActionBar != null) {
                setTitle(getString(R.string.mark_six_results))
            }
        }
    }

    private fun handleChosenBalls(chosenBalls: List<Int>?) {
        // A null or empty list is ignored here, so the card is hidden only by onClearClicked. The
        // fold joins the numbers with commas: [3, 12, 40] gives "3, 12, 40".
        chosenBalls?.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<TextView>(
                ViewIds.chosenNumbersText
            )!!.text = getString(R.string.chosen_no,
                it.map { n -> n.toString() }
                    .fold("") { acc, s -> if (acc == "") s else "$acc, $s" })
            showChosenCard()
            adapter.updateChosenBalls(chosenBalls)
        }
    }

    private fun showChosenCard() {
        // The delayed transition must start before the visibility change so the container animates
        // the card appearing.
        val transitionSet = SlideBoundsTransition()
        TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(
            ViewIds.feedContainer
        )!!, transitionSet)
        requireView().findViewById<CardView>(
            ViewIds.chosenNumbersCard
        )!!.visibility = View.VISIBLE
    }

    private fun handleRalbeNixEventPageList(pagedList: PagedList<RalbeNixEventV2>?) {
        // Null is passed through, which empties the adapter, while the filtered handler below
        // skips null. Both lists share one adapter, so the list submitted last is the one shown.
        adapter.submitList(pagedList)
    }

    private fun handleFilterByChosenBallPagedList(pagedList: PagedList<RalbeNixEventV2>?) {
        Logger.log("handleFilterByChosenBallPagedList: $pagedList")
        pagedList?.let {
            adapter.submitList(it)
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_mark_six_feed, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_mark_six_check) {
            openBrateLin()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.ralbeNixList)!!.apply {
            layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            // The qualifier is needed because inside apply a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@ConnectionHolder.adapter
        }
        requireView().findViewById<ImageButton>(ViewIds.clearChosenButton)!!.setOnClickListener { v: View ->
            onClearClicked(v)
        }
    }

    private fun openBrateLin() {
        // fragmentManager is null when the fragment is not attached, and then no dialog opens.
        fragmentManager?.let {
            val chooseRalbeNixNoBottomSheetFragment =
                BrateLinDialog()
            // The listener is set on each new dialog so its selection comes back through
            // onBallsSelected.
            chooseRalbeNixNoBottomSheetFragment.setOnBallsSelectedListener(this)
            chooseRalbeNixNoBottomSheetFragment.show(it,
                "ChooseRalbeNixNoBottomSheetFragment")
        }

    }

    private fun onClearClicked(v: View) {
        // Starting the transition before hiding the card lets the container animate its removal.
        TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(
            ViewIds.feedContainer
        )!!, SlideBoundsTransition())
        requireView().findViewById<CardView>(
            ViewIds.chosenNumbersCard
        )!!.visibility = View.GONE
        // No chosen balls: the whole list shows again (PageStore.filteredEventList).
        viewModel.chosenBalls.value = emptyList()
        // The adapter is updated here directly because handleChosenBalls ignores an empty list.
        adapter.updateChosenBalls(emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class SlideBoundsTransition : TransitionSet() {
        init {
            init()
        }

        private fun init() {
            // Both transitions run at the same time: ChangeBounds moves the rest of the container
            // while Slide moves the card in or out from the top.
            ordering = ORDERING_TOGETHER
            addTransition(ChangeBounds()).addTransition(Slide(Gravity.TOP))

        }
    }

    companion object {
        /**
         * Builds the fragment with its argument bundle. The key must match the one read in
         * onCreate.
         */
        fun newInstance(checkDrawNumber: Boolean): ConnectionHolder {
            val bundle = Bundle()
            bundle.putBoolean("check draw number", checkDrawNumber)
            return ConnectionHolder().apply {
                arguments = bundle
            }
        }
    }
}

/*
 * Shows a bottom sheet with the 49-ball grid and reports the chosen numbers. onViewCreated builds
 * a new adapter, sizes the grid from the screen width and wires the confirm button to
 * onConfirmClicked. onConfirmClicked reads the selected items from that adapter and hands their
 * numbers to the listener set through setOnBallsSelectedListener.
 */
package app.bratelin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import app.news.ViewIds
import app.ui.extensions.ToastUtils
import app.util.getScreenWidth
import app.util.pxToDp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import ff.gg.hong.kong.news.newspaper.R

class BrateLinDialog : BottomSheetDialogFragment() {
    private var listener: OnBallsSelectedListener? = null

    private fun onConfirmClicked(
        adapter: BallAdapter,
        dialog: BrateLinDialog,
        rootView: View,
        clickedView: View
    ) {

        // Filtering keeps the adapter's order, and updateBall never moves items, so the numbers
        // come out ascending: picks 12, 3 and 40 give [3, 12, 40].
        val selectedBalls = adapter.balls.filter { it.isSelected }
            .map { it.number }

        if (selectedBalls.isEmpty()) {
            ToastUtils.showShortToastRes(
                rootView.context,
                R.string.plz_at_least_choose_one
            )
        } else {
            // With no listener set, the picks are dropped, yet the sheet still closes.
            dialog.listener?.onBallsSelected(selectedBalls)
            dialog.dismiss()
        }
    }

    fun setOnBallsSelectedListener(listener: OnBallsSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_choose_mark_six_no_bottom_sheet,
        container,
        false
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is made each time the view is created, so selections do not carry over
        // when the view is rebuilt.
        val balls = BallAdapter()

        requireView().findViewById<RecyclerView>(ViewIds.ballList)!!
            .adapter = balls

        val screenWidthInPx = getActivity()!!.getScreenWidth()
        val screenWidthInDp = getActivity()!!.pxToDp(screenWidthInPx)

        // One column for every 50dp of screen width
        val numberOfColumn = (screenWidthInDp / 50).toInt()

        Logger.log("numberOfColumn $numberOfColumn screenWidthInDp $screenWidthInDp screenWidthInPx: $screenWidthInPx")

        // The width is converted from px to dp so the column count does not depend on screen
        // density: a 411dp screen gives 411 / 50 = 8.22, which truncates to 8 columns.
        requireView().findViewById<RecyclerView>(ViewIds.ballList)!!
            .layoutManager = GridLayoutManager(view.context, numberOfColumn)

        val dialog = this

        requireView().findViewById<MaterialButton>(ViewIds.confirmButton)!!.setOnClickListener { confirmButton ->

            onConfirmClicked(
                adapter = balls,
                dialog = dialog,
                rootView = view,
                clickedView = confirmButton
            )
        }
    }

    companion object
}

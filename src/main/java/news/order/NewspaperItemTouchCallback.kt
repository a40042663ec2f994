/*
 * Connects ItemTouchHelper gestures to NewspaperOrderPrefAdapter. Vertical drags reorder rows
 * through moveItem, and horizontal swipes toggle a row's enabled flag through updateSwipedItem.
 * The adapter holds the lists, so this callback keeps no state and only forwards positions and
 * directions.
 */
package news.order

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import logging.Logger

class NewspaperItemTouchCallback(private val newspaperOrderPrefAdapter: NewspaperOrderPrefAdapter) : ItemTouchHelper.Callback() {


  /**
   * Any row may be dropped over any other, so a drag can pass through every position.
   */
  override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    Logger.log("canDropOver ${current.adapterPosition} ${target.adapterPosition}")
    return true
  }

  /**
   * Drags are limited to up and down and swipes to start and end. The adapter later reads the
   * swipe direction to choose enable or disable.
   */
  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    val dragFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
    val swipeFlag = ItemTouchHelper.START or ItemTouchHelper.END
    return makeMovementFlags(dragFlag, swipeFlag)

  }

  override fun isLongPressDragEnabled(): Boolean {
    return true
  }

  /**
   * Returning true tells ItemTouchHelper that the adapter has already moved the item, so dragging
   * continues from the new position.
   */
  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

    Logger.log("on Move NewList ${viewHolder.adapterPosition} ${target.adapterPosition}")
    val fromPosition = viewHolder.adapterPosition
    val toPosition = target.adapterPosition
    newspaperOrderPrefAdapter.moveItem(fromPosition, toPosition)
    return true
  }

  override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
    super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
    Logger.log("onMoved toPos: $toPos fromPos: $fromPos")

  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    Logger.log("onSwiped")
    newspaperOrderPrefAdapter.updateSwipedItem(viewHolder, direction)
  }
}

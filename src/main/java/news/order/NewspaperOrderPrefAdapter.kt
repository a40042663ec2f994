/*
 * Shows newspapers as reorderable rows, each with a title, an icon and a drag handle. editMode
 * picks one of two backing lists: ffNewspapers (core-model items with icon URLs) or newspapers
 * (feed configs with resource ids). Item count, binding, moving and swiping all read the chosen
 * list, and edits replace it with a modified copy. NewspaperItemTouchCallback calls moveItem and
 * updateSwipedItem, while the ItemTouchHelper set here lets taps start a drag. Assigning editMode
 * or either list does not notify the adapter.
 */
package news.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ext.swap
import extensions.loadImageAppContext
import app.util.DrawableBuilder
import ff.gg.hong.kong.news.newspaper.R
import logging.Logger

class NewspaperOrderPrefAdapter : RecyclerView.Adapter<NewspaperOrderPrefAdapter.NewspaperViewHolder>() {
  class NewspaperViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val titleView = view.findViewById<TextView>(R.id.text_view)!!
    val imageView = view.findViewById<ImageView>(R.id.image_view)!!
    val dragControl = view.findViewById<ImageView>(R.id.image_view_drag_control)!!
    /**
     * Records whether the handle currently shows the red-tinted drawable, so binding replaces the
     * drawable only when the enabled state differs from what is shown.
     */
    var isDragging = false
  }
  /**
   * Stays null until setItemTouchHelper is called, and until then taps on a row or its handle do
   * nothing.
   */
  private var itemTouchHelper : ItemTouchHelper? = null

  fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper?) {
    this.itemTouchHelper = itemTouchHelper
  }

  /**
   * While true, every position refers to ffNewspapers; otherwise every position refers to
   * newspapers.
   */
  var editMode = false

  var newspapers : List<NewspaperItem> = emptyList()

  var ffNewspapers : List<FFNewspaperItem> = emptyList()

  private fun bindEditItem(holder: NewspaperViewHolder, position: Int) {
    val ffNewspaperItem = ffNewspapers[position]
    val feed = ffNewspaperItem.ffNewspaper
    holder.itemView.setOnClickListener {
      Logger.log("on click the item do something")
      // A plain tap starts a drag immediately, so no long press is needed.
      itemTouchHelper?.startDrag(holder)
    }

    holder.dragControl.setOnClickListener {
      itemTouchHelper?.startDrag(holder)
    }


    // A disabled row gets the localized disabled label in parentheses after its name, for example
    // "Name (Disabled)".
    holder.titleView.text = "${feed.name}${if (!ffNewspaperItem.enabled) " (" + holder.itemView.context.getString(R.string.disabled) + ")" else "" }"
    val iconUrl = feed.iconImage?.url
    // With no icon URL the image view is not reset, so a recycled holder keeps its earlier image.
    if (iconUrl != null) {
      holder.imageView.loadImageAppContext(iconUrl)
    }

    // The first branch restores the plain handle after a tinted one; the second tints it red once.
    // An enabled row whose flag is already false keeps its current handle drawable.
    if (ffNewspaperItem.enabled && holder.isDragging) {
      holder.dragControl.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.ic_drag_handle_24px))
      holder.isDragging = false
    } else if (!ffNewspaperItem.enabled && !holder.isDragging) {
      Logger.log("set color filter red")
      holder.dragControl.setImageDrawable(DrawableBuilder.builder(holder.itemView.context)
          .resource(R.drawable.ic_drag_handle_24px)
          .tint(R.color.md_red_800)
          .build())
      holder.isDragging = true
    }

  }

  private fun bindItem(holder: NewspaperViewHolder, position: Int) {
    val newspaperItem = newspapers[position]
    val feed = newspaperItem.newspaper
    holder.itemView.setOnClickListener {
      Logger.log("on click the item do something")
      itemTouchHelper?.startDrag(holder)
    }

    holder.dragControl.setOnClickListener {
      itemTouchHelper?.startDrag(holder)
    }


    holder.titleView.text = "${holder.itemView.context.getString(feed.nameId)}${if (!newspaperItem.enabled) " (" + holder.itemView.context.getString(R.string.disabled) + ")" else "" }"
    holder.imageView.setImageResource(feed.drawableId)
    if (newspaperItem.enabled && holder.isDragging) {
      holder.dragControl.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.ic_drag_handle_24px))
      holder.isDragging = false
    } else if (!newspaperItem.enabled && !holder.isDragging) {
      Logger.log("set color filter red")
      holder.dragControl.setImageDrawable(DrawableBuilder.builder(holder.itemView.context)
          .resource(R.drawable.ic_drag_handle_24px)
          .tint(R.color.md_red_800)
          .build())
      holder.isDragging = true
    }
  }

  override fun getItemCount(): Int {
    // The count must come from the same list that onBindViewHolder reads, or positions would index
    // past the end.
    return if (editMode) ffNewspapers.size else newspapers.size
  }

  override fun onBindViewHolder(holder: NewspaperViewHolder, position: Int) {
    if (editMode) {
      bindEditItem(holder, position)
    } else {
      bindItem(holder, position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewspaperViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_newspaper_order_pref, parent, false)
    return NewspaperViewHolder(view)
  }

  fun moveItem(fromPosition: Int, toPosition: Int) {
    Logger.log("onRowMoved")
    if (editMode) {
      // The swap extension is applied to a fresh mutable copy, and its result replaces the list.
      ffNewspapers = ffNewspapers.toMutableList().swap(fromPosition, toPosition)
    } else {
      val newspapers = this@NewspaperOrderPrefAdapter.newspapers.toMutableList()
      val sourcePos = newspapers[fromPosition]
      val targetPos = newspapers[toPosition]
      // swap
      newspapers[fromPosition] = targetPos
      newspapers[toPosition] = sourcePos
      this@NewspaperOrderPrefAdapter.newspapers = newspapers
    }

    // The list swapped two items, but notifyItemMoved shifts the rows in between. A second move
    // returns the displaced item. For example, from 2 to 5: the first move shifts rows 3–5 up and
    // puts the dragged item at 5. Moving 4 to 2 then puts the old item 5 at 2, matching the swap.
    // With adjacent positions the second move is from a position to itself.
    notifyItemMoved(fromPosition, toPosition)
    if (fromPosition < toPosition) notifyItemMoved(toPosition - 1, fromPosition)
    else if (fromPosition > toPosition) notifyItemMoved(toPosition + 1, fromPosition)

  }

  fun updateSwipedItem(itemViewHolder: RecyclerView.ViewHolder, direction: Int) {


    // END enables the row. Every other direction, including START, disables it.
    if (direction == ItemTouchHelper.END) {
      Logger.log("ItemTouchHelper.END")
      // add to enabled
      if (!editMode) {
        val newspapers = this@NewspaperOrderPrefAdapter.newspapers.toMutableList()
        val feed = newspapers[itemViewHolder.adapterPosition]

        newspapers[itemViewHolder.adapterPosition] = feed.copy(enabled = true)
        this@NewspaperOrderPrefAdapter.newspapers = newspapers
      } else {
        val ffNewspapers = this@NewspaperOrderPrefAdapter.ffNewspapers.toMutableList()
        val feed = ffNewspapers[itemViewHolder.adapterPosition]
        ffNewspapers[itemViewHolder.adapterPosition] = feed.copy(enabled = true)
        this@NewspaperOrderPrefAdapter.ffNewspapers = ffNewspapers
      }
    } else {
      Logger.log("ItemTouchHelper Start")
      // remove from enabled
      if (!editMode) {
        val newspapers = this@NewspaperOrderPrefAdapter.newspapers.toMutableList()
        val feed = newspapers[itemViewHolder.adapterPosition]
        newspapers[itemViewHolder.adapterPosition] = feed.copy(enabled = false)
        this@NewspaperOrderPrefAdapter.newspapers = newspapers
      } else {
        val ffNewspapers = this@NewspaperOrderPrefAdapter.ffNewspapers.toMutableList()
        val feed = ffNewspapers[itemViewHolder.adapterPosition]
        ffNewspapers[itemViewHolder.adapterPosition] = feed.copy(enabled = false)
        this@NewspaperOrderPrefAdapter.ffNewspapers = ffNewspapers
      }
    }

    // Rebinding this position refreshes the title label and the handle tint from the updated flag.
    notifyItemChanged(itemViewHolder.adapterPosition)
  }
}

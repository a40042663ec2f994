/*
 * Feeds a RecyclerView from one mutable list of RalbeNixItemV2 values. Each item's runtime type
 * maps to a numeric view type, that number picks the holder class to create, and the item is then
 * bound to that holder. setItems swaps the whole list, while the two update methods replace the
 * first item of their type in place and redraw only that row. The adapter also acts as the
 * ItemChangeListener handed to lucky-number holders, so those rows can write an edited item back
 * into the same list.
 */
package app.ralbenix

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.holders.AdminItemViewHolder
import app.holders.LuckyNumberViewHolder
import app.holders.NextRalbeNixEventViewHolder
import app.holders.PrizeResultViewHolder
import app.holders.SimpleRalbeNixEventViewHolder
import ff.gg.news.features.marksixv2.models.AdminItem
import ff.gg.news.features.marksixv2.models.LuckyNumberItem
import ff.gg.news.features.marksixv2.models.RalbeNixItemV2
import ff.gg.news.features.marksixv2.models.NextRalbeNixEventItemV2
import ff.gg.news.features.marksixv2.models.PrizeResultItem
import ff.gg.news.features.marksixv2.models.SimpleRalbeNixEventItemV2

class RalbeNixAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemChangeListener {

    /**
     * setItems stores the caller's list reference here, so onItemChanged and the update methods
     * mutate that same list.
     */
    private var items: MutableList<RalbeNixItemV2> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each cast holds because getItemViewType chose the holder class from the same item type;
        // only lucky-number rows also get the position and this adapter as their listener.
        when (val item = items[position]) {
            is SimpleRalbeNixEventItemV2 -> {
                (holder as SimpleRalbeNixEventViewHolder).bind(item)
            }
            is NextRalbeNixEventItemV2 -> {
                (holder as NextRalbeNixEventViewHolder).bind(item)
            }
            is PrizeResultItem -> {
                (holder as PrizeResultViewHolder).bind(item)
            }
            is LuckyNumberItem -> {
                (holder as LuckyNumberViewHolder).bind(item, position, this)
            }
            is AdminItem -> {
                (holder as AdminItemViewHolder).bind(item, position)
            }
        }
    }

    // 1: simple event, 2: next event, 3: prize result, 4: lucky number (fallback), 5: admin
    override fun getItemViewType(position: Int): Int {
        // Any item that is not one of the four checked types falls to 4 and gets a lucky-number
        // holder.
        return when (items[position]) {
            is SimpleRalbeNixEventItemV2 -> {
                1
            }
            is NextRalbeNixEventItemV2 -> {
                2
            }
            is PrizeResultItem -> {
                3
            }
            is AdminItem -> {
                5
            }
            else -> {
                4
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than 1 to 4, including 5, builds an admin holder.
        return when (viewType) {
            1 -> SimpleRalbeNixEventViewHolder.create(
                parent
            )
            2 -> NextRalbeNixEventViewHolder.create(parent)
            3 -> PrizeResultViewHolder.create(parent)
            4 -> LuckyNumberViewHolder.create(parent)
            else -> AdminItemViewHolder.create(parent)
        }
    }

    /**
     * Swaps the entry at position, so the list size is unchanged. A position outside 0 until
     * items.size makes removeAt throw.
     */
    override fun onItemChanged(item: Any?, position: Int, notifyChange: Boolean) {
        items.removeAt(position)
        items.add(position, (item as RalbeNixItemV2))
        // With notifyChange false, the list changes but the row keeps showing its old binding
        // until something rebinds it.
        if (notifyChange) {
            notifyItemChanged(position)
        }
    }

    /**
     * Only the first SimpleRalbeNixEventItemV2 is replaced. If there is none, nothing changes and
     * nothing is notified.
     */
    fun updateSimpleEventItem(simpleRalbeNixEventItemV2: SimpleRalbeNixEventItemV2) {

        // For example, items [Prize, Simple, Simple] puts the new item at index 1 and redraws only
        // row 1, leaving the Simple at index 2 as it was.
        for (index in 0 until items.size) {
            val item = items[index]
            if (item is SimpleRalbeNixEventItemV2) {
                items[index] = simpleRalbeNixEventItemV2
                notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Same rule as updateSimpleEventItem, for the first NextRalbeNixEventItemV2.
     */
    fun updateNextEventItem(nextRalbeNixEventItemV2: NextRalbeNixEventItemV2) {
        for (index in 0 until items.size) {
            val item = items[index]
            if (item is NextRalbeNixEventItemV2) {
                items[index] = nextRalbeNixEventItemV2
                notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * No per-row diff is computed, so every visible row is rebound.
     */
    fun setItems(value: MutableList<RalbeNixItemV2>) {
        this.items = value
        notifyDataSetChanged()
    }

    companion object {

    }
}

/*
 * Adapts paged events to rows built by SimpleRalbeNixEventViewHolder, binding each row with the
 * list of chosen balls held here. Paged lists are diffed by event id and then by equality. A
 * change of chosen balls redraws every row, because that list is not part of the diff.
 */
package app.bratelin

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.holders.SimpleRalbeNixEventViewHolder
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.SimpleRalbeNixEventItemV2
import navigation.ActivityLauncher

class ResponseHandler(
    private val navigator: ActivityLauncher
) :
    PagedListAdapter<RalbeNixEventV2, SimpleRalbeNixEventViewHolder>(
        itemDiffCallback
    ) {
    /**
     * Set through updateChosenBalls. notifyDataSetChanged is needed there because the diff
     * callback compares events only and would not rebind rows for a new ball list.
     */
    private var chosenBalls: List<Int> = emptyList()
    fun updateChosenBalls(value: List<Int>) {
        chosenBalls = value
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Returns 1 for every position, so there is one view type and onCreateViewHolder ignores
        // viewType.
        return when (getItem(position)) {
            else -> 1
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleRalbeNixEventViewHolder {
        return SimpleRalbeNixEventViewHolder.create(parent)
    }

    override fun onBindViewHolder(
        holder: SimpleRalbeNixEventViewHolder,
        position: Int
    ) {
       holder.bind(SimpleRalbeNixEventItemV2(
            ralbeNixEventV2 = getItem(position),
            loading = false,
            displayMode = SimpleRalbeNixEventItemV2.DISPLAY_MODE_MINIMAL,
            chosenBalls = chosenBalls
        ))
    }

    companion object {
        /**
         * Rows count as the same item when their ids match, and they are rebound only when the
         * events are not equal.
         */
        private val itemDiffCallback = object : DiffUtil.ItemCallback<RalbeNixEventV2>() {
            override fun areItemsTheSame(
                oldItem: RalbeNixEventV2,
                newItem: RalbeNixEventV2
            ): Boolean {
                return ((oldItem.id == newItem.id))
            }

            override fun areContentsTheSame(
                oldItem: RalbeNixEventV2,
                newItem: RalbeNixEventV2
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}

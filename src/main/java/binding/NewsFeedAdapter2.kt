/*
 * Shows a paged list of FFNewsUnit items as NewsViewHolder rows. Each row gets the same navigator,
 * so a tap can open its item. PagedListAdapter compares each submitted list against the previous
 * one using DIFF_CALLBACK, so only changed rows are rebound.
 */
package binding

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import ff.gg.news.core.model.FFNewsUnit
import navigation.ActivityLauncher

class NewsFeedAdapter2(private val navigator: ActivityLauncher) :
    PagedListAdapter<FFNewsUnit, NewsViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // getItem can return null for a position that is not loaded yet; bind then clears the
        // row's texts.
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        return NewsViewHolder(parent, this.navigator)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FFNewsUnit> =
            object : DiffUtil.ItemCallback<FFNewsUnit>() {
                override fun areItemsTheSame(oldItem: FFNewsUnit, newItem: FFNewsUnit): Boolean {
                    // Items count as the same row when their ids match, even if other fields
                    // differ.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: FFNewsUnit, newItem: FFNewsUnit): Boolean {
                    // Contents are compared with equals, so an item with the same id but any
                    // unequal field is rebound in place.
                    return oldItem == newItem
                }
            }
    }
}

/*
 * Inflates one text-only feed row and fills its title and description from an FFNewsUnit. Tapping
 * the row asks the navigator to open that one item.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import navigation.ActivityLauncher

class NewsViewHolder(parentView: ViewGroup, private val navigator: ActivityLauncher) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parentView.context).inflate(
            R.layout.item_no_image_feed_revamp,
            parentView, false
        )
    ) {
    private var item: FFNewsUnit? = null
    private val titleView: TextView = itemView.findViewById(R.id.text_view_title)
    private val descriptionView: TextView = itemView.findViewById(R.id.text_view_description)
    private val sidebarView: TextView = itemView.findViewById(R.id.text_view_sidebar)

    fun bind(item: FFNewsUnit?, position: Int) {
        // Set on every bind because a recycled view keeps whatever visibility it last had.
        sidebarView.visibility = View.GONE
        // The item is kept so the click handler reads the item bound at tap time, not a stale
        // capture.
        this.item = item
        titleView.text = item?.title
        descriptionView.text = this.item?.description
        itemView.setOnClickListener { onItemClick(this, it) }
    }

    private fun onItemClick(holder: NewsViewHolder, view: View) {
        // A null item, such as a not-yet-loaded position, makes the tap do nothing.
        holder.item?.let {
            // A one-element list with index 0 is passed, so the opened content holds just this
            // article.
            navigator.openNewsContent(
                holder.itemView.context, null, null,
                listOf(it), 0, false
            )
        }
    }
}

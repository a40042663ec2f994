/*
 * Shows one record's title and description in a row without an image, and opens that record's
 * content when the row is tapped.
 */
package news.records

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import navigation.ActivityLauncher

class NewsRecordViewHolder(parentView: ViewGroup, private val navigator: ActivityLauncher) :
    RecyclerView.ViewHolder(LayoutInflater.from(parentView.context).inflate(R.layout.item_no_image_feed_revamp, parentView, false)) {
    private val titleView: TextView = itemView.findViewById(R.id.text_view_title)
    private val descriptionView: TextView = itemView.findViewById(R.id.text_view_description)
    private val sidebarView: TextView = itemView.findViewById(R.id.text_view_sidebar)
    private var newsUnit: NewsUnit? = null

    fun bind(item: NewsUnit?, position: Int) {
        // Hidden on every bind, because holders are reused across rows.
        sidebarView.visibility = View.GONE
        newsUnit = item
        // A null item clears both texts.
        titleView.text = item?.title
        descriptionView.text = item?.description
        itemView.setOnClickListener { v -> onItemClick(item, v) }
    }

    private fun onItemClick(item: NewsUnit?, v: View?) {
        // Opens content with a one-element list that holds only the tapped record; taps on a null
        // item do nothing.
        item?.let { navigator.openNewsContentByNewsUnits(itemView.context, null, null, listOf(it)) }
    }
}

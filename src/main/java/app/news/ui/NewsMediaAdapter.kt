/*
 * Shows news pictures, and a tap on one opens the image viewer on the whole list at that picture.
 * Rows come from images when that list is not empty, otherwise from media, and setting either list
 * refreshes every row. Every row is an ImageViewHolder. Glide loads are cleared when a row is
 * recycled or when the adapter leaves its RecyclerView. SponsoredNewsAdapter builds on this by
 * overriding the view-type, bind and create methods.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ext.forEachViewHolder
import extensions.loadImageAppContext
import logging.Logger
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.collect_logic.Media
import ff.gg.news.core.model.Image
import navigation.ActivityLauncher

open class NewsMediaAdapter(open val navigator: ActivityLauncher) : RecyclerView.Adapter<NewsMediaAdapter.NewsViewHolder>() {
    var media: List<Media> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var images: List<Image> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * images takes precedence: with 3 images and 5 media the count is 3, so media rows appear only
     * while images is empty.
     */
    override fun getItemCount() = (if (images.isNotEmpty()) images else media).size

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val clickListener: View.OnClickListener
        if (images.isNotEmpty()) {
            val image = images[position]
            // Holders that are not image holders are left unbound.
            if (holder !is ImageViewHolder) return
            holder.imageView.loadImageAppContext(image.url)
            // Null URLs become empty strings, so the list passed to the viewer keeps one entry per
            // image.
            clickListener = View.OnClickListener {
                navigator
                        .openImageViewer(holder.itemView.context, images.map { it.url ?: "" }, image.url ?: "")
            }
        } else {
            val media = media[position]
            if (holder !is ImageViewHolder) return
            holder.imageView.loadImageAppContext(media.link)
            // this.media is the whole list here, while the local media is only the tapped item.
            clickListener = View.OnClickListener {
                navigator
                        .openImageViewer(holder.itemView.context, this.media.map { it.link }, media.link)
            }
        }

        holder.imageView.setOnClickListener(clickListener)
    }

    override fun onViewRecycled(holder: NewsViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ImageViewHolder) {
            // Cancels the pending load so a reused view does not briefly show an earlier picture.
            Glide.with(holder.itemView.context.applicationContext).clear(holder.imageView)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        Logger.log("onDetachedFromRecyclerView")
        val requestManager = Glide.with(recyclerView.context.applicationContext)
        // Clears loads for image holders still in the RecyclerView when the adapter is removed
        // from it.
        recyclerView.forEachViewHolder { viewHolder, i ->
            if (viewHolder is ImageViewHolder) {
                Logger.log("clear $i")
                requestManager.clear(viewHolder.imageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ImageViewHolder(inflater.inflate(R.layout.item_news_image, parent, false))
    }

    open class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ImageViewHolder(view: View) : NewsViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_view_news_image)
    }
}

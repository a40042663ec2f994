/*
 * Keeps the video list and creates, binds and pauses VideoViewHolder rows. Subclasses override
 * positions, counts and view types to mix ad rows in.
 */
package app.videofeed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ff.gg.news.features.video.models.Video

abstract class VideoAdapter : RecyclerView.Adapter<BaseViewHolder>() {

  //region Variables
  private var videos: MutableList<Video> = mutableListOf()
  //endregion

  //region Adapter Methods
  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // Holders of any other type are left untouched here.
    when (holder) {
      is VideoViewHolder -> holder.bind(videos[position])
    }
  }

  open fun createVideoViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
      VideoViewHolder.create(parent)

  override fun onViewRecycled(holder: BaseViewHolder) {
    super.onViewRecycled(holder)
    if (holder is VideoViewHolder) {
      // Stops playback in a row that is leaving the screen for reuse.
      holder.pause()
    }
  }
  //endregion

  //region Data Loading Methods
  fun setVideos(value: MutableList<Video>) {
    // Stores the caller's list itself, so later addVideos calls change that same list.
    videos = value
    notifyDataSetChanged()
  }

  open fun addVideos(items: List<Video>) {
    val insertPosition = videos.size
    // Sends no change notification, so callers such as the ad adapters announce the inserted range
    // themselves.
    videos.addAll(items)
  }

  override fun getItemCount(): Int = videos.size
  //endregion
}

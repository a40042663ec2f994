/*
 * Binds a Video into a card showing a thumbnail, a title, a publish date and an embedded YouTube
 * player that stays hidden until the card is tapped. Every bind replaces the player listener. When
 * the player becomes ready, that listener stores the player, builds a YouTubeCustomUiController
 * for the custom UI and plays the video if a tap came first. A tap swaps the preview for the
 * player and plays at once if a player exists; otherwise it sets pendingPlay for onReady to
 * handle. pause clears pendingPlay, pauses playback and removes the current listener.
 */
package app.videofeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import logging.Logger
import extensions.loadImageAppContext
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.video.models.Video
import java.text.SimpleDateFormat

class VideoViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * The root of item_video must be a MaterialCardView, or this cast throws when the holder is
     * built.
     */
    private val cardView: MaterialCardView = view as MaterialCardView
    private val previewImageView: ImageView = view.findViewById(R.id.image_view_preview)!!
    private val titleView: TextView = view.findViewById(R.id.text_view_title)!!
    val youtubeView: YouTubePlayerView = view.findViewById(R.id.youtube_player_view)!!
    private val metaDataView: TextView = view.findViewById(R.id.text_view_meta_data)!!
    /**
     * Replaces the player's default controls with yt_custom_ui; this view is handed to each
     * YouTubeCustomUiController.
     */
    var customUiView: View = youtubeView.inflateCustomPlayerUi(R.layout.yt_custom_ui)

    var playerHelper: YouTubeCustomUiController? = null

    private var playerListener: AbstractYouTubePlayerListener? = null

    /**
     * Stays null until a bound listener's onReady runs, and the click handler chooses between
     * playing now and deferring by checking it.
     */
    var youTubePlayer: YouTubePlayer? = null

    /**
     * Set when a tap arrives before the player is ready, read in onReady and cleared by pause.
     */
    private var pendingPlay = false

    init {
        youtubeView.addYouTubePlayerListener(
            object : AbstractYouTubePlayerListener() {
                override fun onReady(initializedYouTubePlayer: YouTubePlayer) {
                }
            }
        )
    }

    fun bind(video: Video) {
        previewImageView.loadImageAppContext(video.thumbnails.high?.url)
        titleView.text = video.name

        metaDataView.text =
            video.publishedAt?.let {
                SimpleDateFormat.getDateTimeInstance().format(it)
            }

        // Removing the earlier listener keeps a recycled holder from running the previous video's
        // onReady.
        playerListener?.also { youtubeView.removeYouTubePlayerListener(it) }
        playerListener = object : AbstractYouTubePlayerListener() {
            override fun onReady(initializedYouTubePlayer: YouTubePlayer) {
                this@VideoViewHolder.youTubePlayer = initializedYouTubePlayer
                // A new controller is made each time the player becomes ready, and it is wired to
                // this bind's video id.
                playerHelper = YouTubeCustomUiController(
                    youtubeView.context,
                    MyApplicationClass.getInstance().appComponent.activityLauncher,
                    this@VideoViewHolder.youTubePlayer!!,
                    youtubeView,
                    customUiView
                )
                playerHelper!!.url = video.youtubeIdFromUrl
                this@VideoViewHolder.youTubePlayer!!.addListener(playerHelper!!)

                // Covers a tap that came before the player was ready: the video loads from the
                // start here instead of in the click handler.
                if (this@VideoViewHolder.isPendingPlay()) {
                    video.youtubeIdFromUrl?.also { id ->
                        initializedYouTubePlayer.loadVideo(id, 0f)
                    }
                    playerHelper?.url = video.youtubeIdFromUrl
                }
            }
        }

        youtubeView.addYouTubePlayerListener(playerListener!!)
        // Reaches a controller left by an earlier bind so it points at the new video; on a first
        // bind it is null and onReady sets the url.
        playerHelper?.url = video.youtubeIdFromUrl
        // Resets what a recycled holder may still show from an earlier item: the player is hidden
        // and the preview image is visible.
        youtubeView.visibility = View.INVISIBLE
        previewImageView.visibility = View.VISIBLE
        cardView.setOnClickListener { view ->
            Logger.log("On click card view $video")
            // Only the first tap after a bind starts playback; every tap still logs the analytics
            // event.
            if (this.youtubeView.visibility != View.VISIBLE) {
                this.youtubeView.visibility = View.VISIBLE
                this.previewImageView.visibility = View.INVISIBLE
                video.youtubeIdFromUrl?.also { id ->
                    Logger.log("youtubeId: $id")

                    // run on a non-null player returns Unit, so the elvis branch runs only when
                    // there is no player yet and play is deferred.
                    youTubePlayer?.run { loadVideo(id, 0f) }
                        ?: run {
                            pendingPlay = true
                            Logger.log("youtubeplayer is null")
                        }
                }
            }
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, video.id)
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video")
            })
        }
    }

    /**
     * Clears pendingPlay even with no player, so a tap made before readiness will not start
     * playback later.
     */
    fun pause() {
        pendingPlay = false
        youTubePlayer?.also {
            it.pause()
            playerListener?.also {
                youtubeView.removeYouTubePlayerListener(playerListener!!)
            }
        }
    }

    fun isPendingPlay() = pendingPlay

    companion object Factory {
        /**
         * Passing parent gives the item its layout params; attachToRoot is false because
         * RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): VideoViewHolder {
            return VideoViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_video, parent, false)
            )
        }
    }
}

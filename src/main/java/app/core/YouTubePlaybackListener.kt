package app.core

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError as c_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState as d_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer as f_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener as a_2

class YouTubePlaybackListener : a_2() {

    /**
     * Last video id, position and playing flag are kept so playPendingVideo can restore them.
     */
    private var videoId: String? = null
    private var currentSecond = 0f
    private var playing = false
    private var pendingError: c_2? = null
    private var autoPlay = false

    override fun onVideoId(youTubePlayer: f_2, videoId: String) {
        this.videoId = videoId
    }

    override fun onStateChange(youTubePlayer: f_2, state: d_2) {
        when (state) {
            d_2.PLAYING -> playing = true
            // Any other state leaves the playing flag unchanged.
            d_2.PAUSED, d_2.ENDED -> playing = false
            else -> {}
        }
    }

    override fun onCurrentSecond(youTubePlayer: f_2, second: Float) {
         currentSecond = second
    }

    override fun onError(youTubePlayer: f_2, error: c_2) {
        // Only the HTML5 player error is remembered; other errors leave pendingError as it was.
        if (error == c_2.HTML_5_PLAYER) {
            pendingError = error
        }
    }

    fun enableAutoPlay() { autoPlay = true }
    fun disableAutoPlay() { autoPlay = false }

    // Restores the last video at its last position after an HTML5 player error, then clears the error.
    fun playPendingVideo(youTubePlayer: f_2) {
        videoId?.let { id ->
            when {
                !playing && pendingError == c_2.HTML_5_PLAYER -> {
                    // When not playing, cueVideo is used regardless of autoPlay.
                    youTubePlayer.cueVideo(id, currentSecond)
                }
                playing && pendingError == c_2.HTML_5_PLAYER -> {
                    youTubePlayer.loadOrCueVideo(autoPlay, id, currentSecond)
                }
                else -> {  }
            }
        }
        // Cleared even when no videoId is known, so repeat calls do nothing until another HTML5
        // error arrives.
        pendingError = null
    }
}

/*
 * Tracks the current player's video id, playback second and playing flag from player callbacks, so
 * that a failed video can restart at the same point. Only HTML5 player errors are remembered.
 * playPendingVideo reads all of this state, picks cue or load, and then clears the error. A video
 * id must have been reported before playPendingVideo can do anything.
 */
package app.core

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class YouTubePlaybackListener : AbstractYouTubePlayerListener() {

    private var videoId: String? = null
    /**
     * Overwritten on every progress callback, so it holds the last reported second. For example,
     * it holds 42.5 after the player reports 42.5.
     */
    private var currentSecond = 0f
    private var playing = false
    private var pendingError: PlayerError? = null
    private var autoPlay = false

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        this.videoId = videoId
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        // States other than PLAYING, PAUSED and ENDED, such as buffering, leave the flag as it
        // was.
        when (state) {
            PlayerState.PLAYING -> playing = true
            PlayerState.PAUSED, PlayerState.ENDED -> playing = false
            else -> {}
        }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
         currentSecond = second
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        // Any other error code is dropped, so pendingError is only ever null or HTML_5_PLAYER.
        if (error == PlayerError.HTML_5_PLAYER) {
            pendingError = error
        }
    }

    /**
     * The flag only matters in the playing branch of playPendingVideo, through loadOrCueVideo.
     */
    fun enableAutoPlay() { autoPlay = true }
    fun disableAutoPlay() { autoPlay = false }

    // Restores the last video at its last position after an HTML5 player error, then clears the error.
    fun playPendingVideo(youTubePlayer: YouTubePlayer) {
        videoId?.let { id ->
            when {
                !playing && pendingError == PlayerError.HTML_5_PLAYER -> {
                    // When not playing, cueVideo is used regardless of autoPlay.
                    youTubePlayer.cueVideo(id, currentSecond)
                }
                // For example, playing at 42.5 with autoPlay on calls loadVideo(id, 42.5); with
                // autoPlay off it calls cueVideo(id, 42.5).
                playing && pendingError == PlayerError.HTML_5_PLAYER -> {
                    youTubePlayer.loadOrCueVideo(autoPlay, id, currentSecond)
                }
                else -> {  }
            }
        }
        // Cleared outside the let, so the error is dropped even when no video id was ever seen,
        // and a second call does nothing.
        pendingError = null
    }
}

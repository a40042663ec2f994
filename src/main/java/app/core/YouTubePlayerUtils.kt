package app.core

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

// 定義 extension function
fun YouTubePlayer.loadOrCueVideo(autoPlay: Boolean, videoId: String, startSeconds: Float) {
    // autoPlay picks loadVideo over cueVideo; both get the same id and start second.
    if (autoPlay) {
        loadVideo(videoId, startSeconds)
    } else {
        cueVideo(videoId, startSeconds)
    }
}

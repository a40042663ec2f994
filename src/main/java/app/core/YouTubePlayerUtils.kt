package app.core

import t0.f_2

// 定義 extension function
fun f_2.loadOrCueVideo(autoPlay: Boolean, videoId: String, startSeconds: Float) {
    // autoPlay picks d over b; both get the same id and start second.
    if (autoPlay) {
        d(videoId, startSeconds)
    } else {
        b(videoId, startSeconds)
    }
}

/*
 * Gives YouTubePlaybackListener a video id and a playback second, then a series of errors, state
 * changes and playPendingVideo calls, and records every call the listener makes on the player. In
 * this run only an HTML5 player error leaves a video pending, and it is replayed once from the
 * last second: cued without auto-play, loaded with it.
 */
package app.core

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class YouTubePlaybackListenerTest {

    @Test
    fun afterAnHtml5ErrorTheVideoIsCuedOrLoadedAtItsLastSecondOnce() {
        val calls = mutableListOf<String>()
        // The proxy logs each player call as its method name and arguments, and returns false for
        // primitive boolean methods because null cannot be unboxed there.
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YouTubePlayer::class.java)) { _, m, args ->
            calls += "${m.name} ${args?.joinToString(" ")}"; if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as YouTubePlayer
        val listener = YouTubePlaybackListener()
        listener.onVideoId(player, "vid0001")
        listener.onCurrentSecond(player, 12f)

        listener.playPendingVideo(player)
        listener.onError(player, PlayerError.VIDEO_NOT_FOUND)
        listener.playPendingVideo(player)
        // Neither playPendingVideo before an error nor one after a not-found error makes any
        // player call.
        assertEquals(emptyList<String>(), calls)

        listener.onError(player, PlayerError.HTML_5_PLAYER)
        listener.playPendingVideo(player)
        listener.onStateChange(player, PlayerState.PLAYING)
        listener.enableAutoPlay()
        listener.onError(player, PlayerError.HTML_5_PLAYER)
        listener.playPendingVideo(player)
        listener.playPendingVideo(player)
        assertEquals(listOf("cueVideo vid0001 12.0", "loadVideo vid0001 12.0"), calls)
    }
}

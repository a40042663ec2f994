/*
 * Builds the fragment with the video id in its arguments. Once its view exists, it ties a YouTube
 * player view to the view lifecycle and adds two listeners: the shared YouTubePlaybackListener
 * first, then one that waits for the player to be ready. When the player is ready, that second
 * listener turns on auto play, loads the video from the start, and gives the connectivity receiver
 * a callback that asks the playback listener to play its pending video. The receiver is registered
 * when the view is created and unregistered when it is destroyed, so those two calls must stay
 * paired.
 */
package app.youtube

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import app.activity.PermissionFragment
import app.core.NetworkChangeReceiver
import app.core.YouTubePlaybackListener
import app.core.loadOrCueVideo
import app.di.AppComponent
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ff.gg.hong.kong.news.newspaper.R

/**
 * Plays one YouTube video by its id. After a player error the video resumes where it stopped once
 * the network is back.
 */
class YoutubeVideoFragment : PermissionFragment() {

    companion object {
        /**
         * The id travels in the arguments under youtube_id, and onViewCreated reads it back with
         * !!, so the fragment must be made here or be given that argument.
         */
        fun newInstance(youtubeId: String): YoutubeVideoFragment = YoutubeVideoFragment().apply {
            arguments = Bundle().apply { putString("youtube_id", youtubeId) }
        }
    }

    private val playbackListener = YouTubePlaybackListener()
    private val networkChangeReceiver = NetworkChangeReceiver()

    override val layoutId: Int
        get() = R.layout.fragment_youtube_video

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectYoutubeVideo(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val youtubeId = requireArguments().getString("youtube_id")!!
        val playerView = view.findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!
        // The player view observes the view lifecycle rather than the fragment's, which ties it to
        // the view that hosts it.
        viewLifecycleOwner.lifecycle.addObserver(playerView)
        playerView.addYouTubePlayerListener(playbackListener)
        playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                playbackListener.enableAutoPlay()
                youTubePlayer.loadOrCueVideo(true, youtubeId, 0f)
                // The connected callback is set only once the player is ready, since it needs the
                // player instance; before then, this code gives the receiver no callback.
                networkChangeReceiver.setOnConnected { playbackListener.playPendingVideo(youTubePlayer) }
            }
        })
        requireContext().registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroyView() {
        // Unregistering here matches the registration in onViewCreated, and a receiver that is not
        // registered cannot be unregistered without an exception.
        requireContext().unregisterReceiver(networkChangeReceiver)
        super.onDestroyView()
    }
}

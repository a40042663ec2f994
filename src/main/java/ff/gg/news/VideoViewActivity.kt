/*
 * Builds its only view in code, a VideoView that fills the activity, and starts playback as soon
 * as it is created. Callers build the intent with newIntent, so the extra's key stays in one
 * place.
 */
package ff.gg.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** Plays a video from its URL full screen, with the platform's media controls. */
class VideoViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        // The URL comes only from the extra that newIntent sets.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra(KEY_VIDEO_URL)))
        videoView.start()
    }

    companion object {
        private const val KEY_VIDEO_URL = "video_url"

        fun newIntent(context: Context, videoUrl: String): Intent =
            Intent(context, VideoViewActivity::class.java).putExtra(KEY_VIDEO_URL, videoUrl)
    }
}

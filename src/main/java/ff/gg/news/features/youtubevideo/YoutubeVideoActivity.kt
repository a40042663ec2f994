/*
 * Shows one YouTube video in a single-fragment screen, with the video id passed in through the
 * launch intent and kept across recreation in the saved-state bundle. onContentReady must set
 * youtubeId before createFragment reads it. newIntent, onContentReady and onSaveInstanceState all
 * use the same "youtube_id" key.
 */
package ff.gg.news.features.youtubevideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.SingleFragmentActivity
import app.youtube.YoutubeVideoFragment
import ff.gg.hong.kong.news.newspaper.R

class YoutubeVideoActivity : SingleFragmentActivity() {

    companion object {

        fun newIntent(context: Context, youtubeId: String): Intent {
            return Intent(context, YoutubeVideoActivity::class.java)
                .apply {
                    putExtra("youtube_id", youtubeId)
                }
        }
    }

    lateinit var youtubeId: String

    override fun onContentReady(savedInstanceState: Bundle?) {
        // Saved state comes before the intent, so a recreated activity keeps the id it already
        // had.
        val youtubeId: String? = if (savedInstanceState != null) {
            savedInstanceState.getString("youtube_id")
        } else {
            if (intent == null) return
            intent.getStringExtra("youtube_id")
        }
        // The !! throws when neither source held a "youtube_id" value.
        this.youtubeId = youtubeId!!
    }

    override fun createFragment(): Fragment {
        return YoutubeVideoFragment.newInstance(youtubeId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes back under the key that onContentReady reads on recreation.
        outState.putString("youtube_id", youtubeId)
    }

    override val layoutId: Int get() {
        return R.layout.activity_empty
    }
}

/*
 * Shows one event's detail fragment: newIntent stores the event id in an intent extra,
 * onContentReady reads it back into eventId, and createFragment passes it to
 * RalbeNixDetailFragment.createWithUuid. onCreate sets the title from a string resource only when
 * an action bar exists.
 */
package ff.gg.news.features.ralbenix.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activity.NavigableActivity
import ff.gg.hong.kong.news.newspaper.R
import ralbenix.detail.RalbeNixDetailFragment

class RalbeNixDetailActivity : NavigableActivity() {

    private var eventId: String? = null

    override fun onContentReady(savedInstanceState: Bundle?) {
        // Yields null if the launching intent lacks the extra, as happens when it was not built by
        // newIntent.
        eventId = intent.getStringExtra(EXTRA_MARK_SIX_EVENT_ID)
    }

    companion object IntentFactory {
        private const val EXTRA_MARK_SIX_EVENT_ID = "ralbeNixEventId"

        fun newIntent(context: Context, eventId: String): Intent {
            val intent = Intent(context, RalbeNixDetailActivity::class.java)
            intent.putExtra(EXTRA_MARK_SIX_EVENT_ID, eventId)
            return intent
        }
    }
    override fun createFragment(): Fragment {
        // Throws NullPointerException if eventId has not been set from the intent yet.
        return RalbeNixDetailFragment.createWithUuid(eventId!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        if (null != actionBar) {
            setTitle(getString(R.string.mark_six))
        }
    }
}

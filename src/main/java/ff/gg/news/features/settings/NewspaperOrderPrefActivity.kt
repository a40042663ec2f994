/*
 * Hosts the newspaper-order settings screen, choosing its fragment's config key from a remote flag
 * and a session flag, then titling the screen in onCreate.
 */
package ff.gg.news.features.settings

import app.activity.NavigableActivity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ff.gg.hong.kong.news.newspaper.R
import news.order.NewspaperOrderPrefFragment
import app.repo.SessionFlags

class NewspaperOrderPrefActivity : NavigableActivity() {
    override fun createFragment(): Fragment {
        val selectedConfig =
            when (Firebase.remoteConfig.getBoolean("useServerNews") || SessionFlags.enabled) {
                true -> "ff"
                else -> "original"
            }

        return NewspaperOrderPrefFragment.Factory.create(selectedConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity title is only set when an action bar is present to show it
        supportActionBar?.run {
            val title = getString(R.string.newspaper_order)
            // Inside run the receiver is the ActionBar, so the qualifier makes this call the
            // activity's setTitle instead.
            this@NewspaperOrderPrefActivity.setTitle(title)
        }
    }
}

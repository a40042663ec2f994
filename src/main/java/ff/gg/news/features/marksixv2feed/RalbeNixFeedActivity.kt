/*
 * Builds a hosted fragment from ConnectionHolder.newInstance, passing a boolean that newIntent
 * puts into the launching intent. onContentReady copies that flag from the intent into
 * checkDrawNumber, and createFragment hands it on.
 */
package ff.gg.news.features.marksixv2feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.bratelin.ConnectionHolder
import app.activity.NavigableActivity

class RalbeNixFeedActivity : NavigableActivity() {

    private var checkDrawNumber = false


    override fun onContentReady(bundle: Bundle?) {
        if (bundle == null) {
            // The extra is read only on a fresh start, when bundle is null; a missing extra gives
            // false.
            checkDrawNumber = intent.getBooleanExtra("check draw number", false)
        }
    }

    override fun createFragment(): Fragment = ConnectionHolder.newInstance(
        checkDrawNumber
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object RalbeNixFeedIntentFactory {
        fun newIntent(
            context: Context,
            checkDrawNumber: Boolean
        ): Intent {
            val intent = Intent(context, RalbeNixFeedActivity::class.java)
            // The key must match the one read in onContentReady, or the flag arrives as false.
            intent.putExtra("check draw number", checkDrawNumber)
            return intent
        }
    }
}

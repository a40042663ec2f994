/*
 * Checks that the soft share action is due with only the bundled remote config defaults loaded,
 * and that marking its result finished stops it being due.
 */
package ff.gg.news.core.remoteconfig

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigActionManagerTest {
    @Test
    fun softAttractShareRunsFromTheDefaultsUntilMarkedFinished() {
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val manager = RemoteConfigActionManager(RuntimeEnvironment.getApplication(), Gson())

        // Only first of the returned pair, the decision, is checked; the second part is ignored
        // here.
        assertTrue(manager.shouldPerformAction(RCK_SOFT_ATTRACT_SHARE_NEWS).first)
        manager.markResult(RCK_SOFT_ATTRACT_SHARE_NEWS, finished = true)
        assertFalse(manager.shouldPerformAction(RCK_SOFT_ATTRACT_SHARE_NEWS).first)
    }
}

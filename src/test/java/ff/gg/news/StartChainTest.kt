package ff.gg.news

import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import ff.gg.news.oldfeatures.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.StandInServers
import java.time.Duration

/** The application class of the manifest starts the app, and the splash hands a first start on to the first-time screen. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    @Test
    fun firstStartGoesFromSplashToFirstTimeScreen() {
        StandInServers.start()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplicationClass)
        // Robolectric runs no manifest content provider, so WorkManager is started here once per test run.
        runCatching { WorkManager.getInstance(RuntimeEnvironment.getApplication()) }
            .onFailure { WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build()) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = nextStartedActivity()
        assertEquals(FirstTimeActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
    }

    /** Runs the main looper (and the background work it waits for) until an activity is started. */
    private fun nextStartedActivity(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            app.nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}

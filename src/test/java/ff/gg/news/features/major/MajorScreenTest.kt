package ff.gg.news.features.major

import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.oldfeatures.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** After the splash has prepared a first start, the main screen's drawer opens with its sections. */
@RunWith(RobolectricTestRunner::class)
class MajorScreenTest {
    @Test
    fun drawerOpensWithItsSections() {
        runCatching { WorkManager.getInstance(RuntimeEnvironment.getApplication()) }
            .onFailure { WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build()) }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (app.nextStartedActivity != null) break
            Thread.sleep(20)
        }
        val major = Robolectric.buildActivity(MajorActivity::class.java).setup().get()
        major.findViewById<DrawerLayout>(R.id.drawerLayout)!!.open()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(major.findViewById<RecyclerView>(R.id.newsList)!!.adapter!!.itemCount >= 8)
    }
}

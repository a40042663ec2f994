package ff.gg.news.features.settings

import android.os.Looper
import app.repo.SessionFlags
import app.util.PreferenceStore
import ff.gg.news.core.model.FFNewspaper
import news.order.NewspaperOrderPrefFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.StandInServers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewspaperOrderPrefActivityTest {
    @Test
    fun movingANewspaperUpIsSentToTheBackendAndKept() {
        StandInServers.start()
        SessionFlags.enabled = true
        val store = PreferenceStore.getInstance()
        store.setnewspapers(listOf("Oriental_Daily", "Apple_Daily", "skypost").map { FFNewspaper(it, it, null, emptyList()) })
        val controller = Robolectric.buildActivity(NewspaperOrderPrefActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<NewspaperOrderPrefFragment>().first()

        fragment.newspaperOrderPrefAdapter.moveItem(1, 0)
        controller.pause().stop()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (store.savedNewspapers?.first()?.id == "Apple_Daily") return@repeat
            Thread.sleep(50)
        }
        assertEquals(listOf("Apple_Daily", "Oriental_Daily", "skypost"), store.savedNewspapers!!.map { it.id })
    }
}

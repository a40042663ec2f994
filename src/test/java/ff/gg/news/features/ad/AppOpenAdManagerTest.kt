package ff.gg.news.features.ad

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import ff.gg.news.MyApplicationClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standins.AppRun
import standins.StandInServers

/** The app-open ad manager that the application registers, after a start from the launcher. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdManagerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun comingBackToTheAppShowsTheLoadedAdAndDismissingItLoadsAnother() {
        val major = AppRun.signedIn()
        val manager = (major.application as MyApplicationClass).appComponent.appOpenAdManager
        // The process's lifecycle, as ProcessLifecycleOwner reports the app going to the background and back.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        fun comeBack() {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            shadowOf(Looper.getMainLooper()).idle()
        }
        process.handleLifecycleEvent(Lifecycle.Event.ON_START) // no ad yet: a load starts
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isShowingAd)

        comeBack()
        assertTrue(manager.isShowingAd)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isShowingAd)

        comeBack() // the replacement loaded on dismissal is shown
        assertTrue(manager.isShowingAd)
    }
}

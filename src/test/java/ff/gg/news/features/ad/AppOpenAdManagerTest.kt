package ff.gg.news.features.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppOpenAdManagerTest {
    @Test
    fun foregroundLoadsThenShowsTheAdAndLoadsAnotherAfterDismissal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AppOpenAdManager(FirebaseAnalytics.getInstance(activity))
        manager.onActivityStarted(activity)

        manager.onMoveToForeground() // no ad yet: a load starts
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isShowingAd)

        manager.onMoveToForeground()
        assertTrue(manager.isShowingAd)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.isShowingAd)

        manager.onMoveToForeground() // the replacement loaded on dismissal is shown
        assertTrue(manager.isShowingAd)
    }
}

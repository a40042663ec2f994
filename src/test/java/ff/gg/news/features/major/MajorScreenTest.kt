package ff.gg.news.features.major

import android.content.Intent
import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyPreferenceActivity
import ff.gg.news.features.newsfeed.NewsFeedActivity
import ff.gg.news.features.records.NewsRecordFeedActivity
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import org.junit.Assert.assertEquals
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

/** The main screen's drawer from the app's start: each row kind as the user taps it. */
@RunWith(RobolectricTestRunner::class)
class MajorScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun drawerRowsOpenTheirScreensAndLogoutReturnsToTheFirstTimeScreen() {
        val major = AppRun.signedInWithGoogle("reader@example.test")
        val drawer = major.findViewById<DrawerLayout>(R.id.drawerLayout)
        val list = major.findViewById<RecyclerView>(R.id.newsList)
        // Opening queues work on the main looper; idle runs that work so the open has taken effect
        // before the list is read.
        drawer.open()
        idle()
        assertTrue(list.adapter!!.itemCount >= 9)
        // The newspaper section's first row opens that newspaper's feed.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertFalse(drawer.isOpen)
        assertEquals(NewsFeedActivity::class.java.name, AppRun.nextStarted(major)!!.component!!.className)
        // tapDrawerRow gives the intent that the tap started, or null; the safe calls turn a
        // missing intent into a failed comparison instead of a crash.
        assertEquals(NewsRecordFeedActivity::class.java.name, AppRun.tapDrawerRow(major, R.string.record)?.component?.className)
        assertEquals(MyPreferenceActivity::class.java.name, AppRun.tapDrawerRow(major, R.string.action_settings)?.component?.className)
        assertEquals(Intent.ACTION_CHOOSER, AppRun.tapDrawerRow(major, R.string.share_this_app)?.action)
        // The rate row first asks in a dialog, and only that dialog's positive button starts the
        // store page.
        AppRun.tapDrawerRow(major, R.string.rate_app)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(shadowOf(major).nextStartedActivity.data.toString().startsWith("market://details?id="))
        // The logout row's intent is launched and then followed to the screen it hands on to.
        assertEquals(FirstTimeActivity::class.java, AppRun.follow(AppRun.launch(AppRun.tapDrawerRow(major, R.string.logout)!!)).javaClass)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

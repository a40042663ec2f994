/*
 * Signs in as an admin through AppRun and opens the admin screen from the drawer. It checks that
 * the flag checkbox turns on SessionFlags.enabled, and that the two buttons start the admin screen
 * again and a web view screen.
 */
package ff.gg.news.features.admin

import app.news.ViewIds
import app.repo.SessionFlags
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.AppRun
import standins.StandInServers

/** The admin screen, opened from the drawer's admin row by an admin signed in from the start. */
@RunWith(RobolectricTestRunner::class)
class AdminConfigActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun itsFlagSwitchesToServerNewsAndItsButtonsReopenItAndOpenTheMarkSixResult() {
        val major = AppRun.signedInWithGoogle("admin@example.test")
        val admin = AppRun.launch(AppRun.tapDrawerRow(major, R.string.admin)!!)
        assertEquals(AdminConfigActivity::class.java, admin.javaClass)
        // The click changes process-wide state: SessionFlags.enabled stays on for whatever runs
        // next in this process.
        admin.findViewById<android.view.View>(ViewIds.flagCheckBox)!!.performClick()
        assertTrue(SessionFlags.enabled)
        // AppRun.tap returns the screen that each button starts, and its class is what these
        // assertions compare.
        assertEquals(AdminConfigActivity::class.java, AppRun.tap(admin, ViewIds.refreshButton).javaClass)
        assertEquals(WebViewActivity::class.java, AppRun.tap(admin, ViewIds.resultButton).javaClass)
    }
}

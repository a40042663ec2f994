package app.ralbenix

import android.content.Intent
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.AppRun
import standins.AppRun.texts
import standins.StandInServers

/** The Mark Six tab from the app's start, then again after the backend went down (its own run: the backend stays down). */
@RunWith(RobolectricTestRunner::class)
class MarkSixOfflineTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun withTheServerDownTheCachedResultShows() {
        val major = AppRun.tap(AppRun.signedIn(), R.id.navigation_mark_six)
        StandInServers.stopBackend()
        val again = AppRun.launch(Intent(major, major.javaClass))
        val shown = texts(AppRun.tap(again, R.id.navigation_mark_six).window.decorView)
        assertTrue(shown.contains("Draw 26/132 2026-12-16 Wednesday"))
    }
}

package ff.gg.news.oldfeatures.auth

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.major.MajorActivity
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standins.AppRun
import standins.StandInServers

/** First-time sign-in from the app's start against the backend stand-in, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class FirstTimeSignInTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val session get() = (RuntimeEnvironment.getApplication() as MyApplicationClass).appComponent.sessionManager

    @After
    fun signOutOfGoogle() { GoogleSignIn.signedInAccount = null }

    @Test
    fun skipRegistersAnAnonymousUserAndOpensTheMainScreen() {
        val major = AppRun.signedIn()
        assertEquals(MajorActivity::class.java, major.javaClass)
        assertTrue(session.isAnonymous())
    }

    @Test
    fun googleSignInLogsInWithItsTokenAndOpensTheMainScreen() {
        val major = AppRun.signedInWithGoogle("reader@example.test")
        assertEquals(MajorActivity::class.java, major.javaClass)
        assertEquals("google", session.getUser()?.type)
    }

    @Test
    fun aSignedOutGoogleAnswerShowsTheFailureDialog() {
        assertEquals(FirstTimeActivity::class.java, AppRun.signedInWithGoogle(null).javaClass)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertFalse(session.isLoggedIn)
    }
}

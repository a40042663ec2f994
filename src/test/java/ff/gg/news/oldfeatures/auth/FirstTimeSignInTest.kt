package ff.gg.news.oldfeatures.auth

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import ff.gg.hong.kong.news.newspaper.R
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
import org.robolectric.Shadows.shadowOf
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
        GoogleSignIn.signedInAccount = GoogleSignInAccount("reader@example.test")
        val major = signInWithGoogle(AppRun.start())
        assertEquals(MajorActivity::class.java, major.javaClass)
        assertEquals("google", session.getUser()?.type)
    }

    @Test
    fun aSignedOutGoogleAnswerShowsTheFailureDialog() {
        val first = AppRun.start()
        assertEquals(first, signInWithGoogle(first))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertFalse(session.isLoggedIn)
    }

    /** Taps the Google button; the sign-in stand-in's screen answers at once with its result. */
    private fun signInWithGoogle(first: Activity): Activity {
        // The user taps the button that SignInButton shows inside itself.
        first.findViewById<ViewGroup>(R.id.sign_in_button).getChildAt(0).performClick()
        val request = generateSequence { shadowOf(first).nextStartedActivityForResult }.first { it.requestCode == 9001 }
        shadowOf(first).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        return AppRun.follow(first)
    }
}

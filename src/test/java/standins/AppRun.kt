package standins

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import ff.gg.hong.kong.news.newspaper.R
import androidx.startup.InitializationProvider
import app.news.ViewIds
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as a user would, from its start: the stand-in servers, the manifest's start-up
 * provider (as the system sets it up at a process start), the launcher activity and each screen
 * that the app starts after it.
 */
object AppRun {
    private const val GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    /** Starts the app and follows its screens until one starts no other; returns that one. */
    fun start(): Activity {
        StandInServers.start()
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        return follow(launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!))
    }

    /** From the start, signs in anonymously (the first-time screen's skip button) and returns the main screen. */
    fun signedIn(): Activity = tap(start(), ViewIds.btnSkip)

    /**
     * From the start, signs in with this Google account of the sign-in stand-in (null: signed out)
     * through the first-time screen's Google button; returns the screen that the app lands on.
     */
    fun signedInWithGoogle(account: String?): Activity {
        GoogleSignIn.signedInAccount = account?.let { GoogleSignInAccount(it) }
        val first = start()
        // The user taps the button that SignInButton shows inside itself.
        first.findViewById<ViewGroup>(R.id.sign_in_button).getChildAt(0).performClick()
        // The stand-in's sign-in screen answers at once with its result.
        val request = generateSequence { shadowOf(first).nextStartedActivityForResult }.first { it.intent.action == GOOGLE_SIGN_IN }
        shadowOf(first).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        return follow(first)
    }

    /** Taps the view with this id and follows the screens that the tap starts. */
    fun tap(activity: Activity, id: Int): Activity {
        activity.findViewById<View>(id).performClick()
        return follow(activity)
    }

    /** Opens the main screen's drawer, taps the row with this text and returns the intent that it starts. */
    fun tapDrawerRow(major: Activity, text: Int): Intent? {
        major.findViewById<DrawerLayout>(R.id.drawerLayout).open()
        val list = major.findViewById<RecyclerView>(R.id.newsList)
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.takeIf { it.findViewById<TextView>(R.id.text_view)?.text == major.getText(text) }
        }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(major).nextStartedActivity
    }

    /** Creates, starts and resumes the activity of an intent. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        println("screen: ${type.name}")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper (and waits for background work) while the activity starts others; returns the last one. */
    fun follow(activity: Activity): Activity {
        var current = activity
        while (true) current = launch(nextStarted(current) ?: return current)
    }

    /** The next activity intent that the app starts within a few seconds, or null. */
    fun nextStarted(activity: Activity): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            (shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity)?.takeIf { it.component != null }?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    /** The texts of the visible text views under this view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

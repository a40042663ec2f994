package ff.gg.news

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import androidx.startup.InitializationProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standins.StandInServers
import java.io.File
import android.os.Looper

/**
 * The app's start (README: "Start the app"): the manifest's launcher activity through the real
 * application class, each screen it hands on to, the visible texts of the last one and a
 * screenshot in target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun firstStartShowsTheFirstTimeScreen() {
        val context = RuntimeEnvironment.getApplication()
        // As the system does at a process start: the manifest's start-up provider (WorkManager).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("screen: ${type.name}")
            intent = nextStarted(activity) ?: break
        }
        val texts = mutableListOf<String>()
        collectTexts(activity.window.decorView, texts)
        println("visible texts: $texts")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(FirstTimeActivity::class.java, activity.javaClass)
    }

    /** Runs the main looper (with the app's background work) until the activity starts another. */
    private fun nextStarted(activity: Activity): Intent? {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}

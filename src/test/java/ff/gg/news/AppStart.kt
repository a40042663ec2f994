package ff.gg.news

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standins.AppRun
import standins.StandInServers
import java.io.File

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
        val activity = AppRun.start()
        val texts = mutableListOf<String>()
        collectTexts(activity.window.decorView, texts)
        println("visible texts: $texts")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(FirstTimeActivity::class.java, activity.javaClass)
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}

package ff.gg.news

import android.graphics.Bitmap
import android.graphics.Canvas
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
        println("visible texts: ${AppRun.texts(activity.window.decorView).filter { it.isNotBlank() }}")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(FirstTimeActivity::class.java, activity.javaClass)
    }
}

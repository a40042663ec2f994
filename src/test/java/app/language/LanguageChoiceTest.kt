/*
 * Starts the app signed in and changes the language three times through the drawer's dialog. Each
 * time it follows the restart and reads the labels of the main screen's bottom navigation.
 */
package app.language

import android.app.Activity
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.major.MajorActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standins.AppRun
import standins.StandInServers

/** The drawer's language dialog from the app's start: the app restarts into the main screen in the chosen language. */
@RunWith(RobolectricTestRunner::class)
class LanguageChoiceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    @Test
    fun theMainScreenShowsTheChosenLanguageAfterTheRestart() {
        var screen: Activity = AppRun.signedIn()
        for ((language, bottomBar) in listOf(R.string.simplified_chinese to listOf("首页", "六合彩", "视频"),
                R.string.chinese to listOf("主頁", "六合彩", "影片"), R.string.english to listOf("Home", "Mark Six", "Video"))) {
            AppRun.tapDrawerRow(screen, R.string.language)
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            val list = dialog.getRecyclerView()
            (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { screen.getString(language) in AppRun.texts(it) }.performClick()
            // Confirming applies the choice, and follow moves on to the screen started next.
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            screen = AppRun.follow(screen)
            assertEquals(MajorActivity::class.java, screen.javaClass)
            // Each round starts from the previous round's screen, so every switch is made from
            // another language.
            assertEquals(bottomBar, AppRun.texts(screen.findViewById<View>(R.id.bottomNavigation)))
        }
    }
}

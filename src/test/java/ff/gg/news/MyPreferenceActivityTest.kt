package ff.gg.news

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.preference.SeekBarPreference
import android.preference.SwitchPreference
import androidx.appcompat.app.AppCompatDelegate
import android.widget.TextView
import ff.gg.news.features.newscontent.Reading
import app.util.PreferenceStore
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.drawer.FFNewspaperSection
import app.news.ViewIds
import app.repo.SessionFlags
import ff.gg.news.features.settings.NewspaperOrderPrefActivity
import news.order.NewspaperOrderPrefAdapter
import news.order.NewspaperOrderPrefFragment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.AppRun
import standins.StandInServers

/** The settings screen, reached from the main screen's drawer after the app's start. */
@RunWith(RobolectricTestRunner::class)
class MyPreferenceActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    /** SessionFlags live for a process; each test is a new one. */
    @After
    fun newProcess() { SessionFlags.enabled = false }

    @Suppress("DEPRECATION")
    @Test
    fun nightModeSwitchesTheThemeAndTextSizeSetsTheArticlesText() {
        val major = AppRun.signedIn()
        // The titles are compared in screen order, so adding, removing or reordering a preference
        // changes this expectation.
        val settings = AppRun.launch(AppRun.tapDrawerRow(major, R.string.action_settings)!!) as MyPreferenceActivity
        // The language is chosen from the drawer; settings has no row of its own for it.
        assertEquals(listOf(R.string.pref_night_mode, R.string.pref_text_size, R.string.pref_show_image, R.string.pref_notification,
            R.string.pref_keep_record, R.string.newspaper_order).map { settings.getString(it) },
            (0 until settings.preferenceScreen.preferenceCount).map { settings.preferenceScreen.getPreference(it).title.toString() })
        (settings.findPreference("keycontenttextsize") as SeekBarPreference).progress = 24
        // Article 0 is opened from the main screen after the size is set to 24. textSize is read
        // in pixels, and the assertion expects exactly 24f at the test's screen density.
        val article = Reading.openArticle(major, 0)
        Reading.until { Reading.shownPage(article) != null }
        assertEquals(24f, Reading.shownPage(article)!!.requireView().findViewById<TextView>(R.id.news_content_text).textSize)
        // Night mode recreates the screens, so it comes last; the next screen is dark.
        assertTrue(Color.luminance((major.window.decorView.background as ColorDrawable).color) > 0.8f)
        val nightMode = settings.findPreference("keynightmode") as SwitchPreference
        nightMode.isChecked = true
        // Switching on sets the process-wide default night mode. A newly started screen's
        // background then has luminance under 0.2, where the main screen's was above 0.8.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(Color.luminance((AppRun.start().window.decorView.background as ColorDrawable).color) < 0.2f)
        nightMode.isChecked = false
        // Switching off goes back to following the system, not to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aNewspaperMovedUpLeadsTheDrawerAtTheNextStart() {
        // moveSecondNewspaperUp returns the moved row's name, and the drawer of a new start must
        // show it at position 0.
        val moved = moveSecondNewspaperUp()
        assertEquals(moved, (AppRun.start().findViewById<RecyclerView>(R.id.newsList).findViewHolderForAdapterPosition(0)!!
            as FFNewspaperSection.ItemViewHolder).textView.text.toString())
    }

    @Test
    fun inServerModeTheOrderGoesToTheBackend() {
        val major = AppRun.signedIn()
        SessionFlags.enabled = true // as the admin screen's switch sets it in the running app
        val moved = moveSecondNewspaperUp(major)
        // In server mode the check reads PreferenceStore's savedNewspapers, whose first entry must
        // be the moved newspaper.
        assertEquals(moved, PreferenceStore.getInstance().savedNewspapers!!.first().name)
    }

    /** From the start: drawer, settings, the order screen; drags its second row onto the first and leaves. */
    @Suppress("DEPRECATION")
    private fun moveSecondNewspaperUp(major: Activity = AppRun.signedIn()): String {
        val settings = AppRun.launch(AppRun.tapDrawerRow(major, R.string.action_settings)!!) as MyPreferenceActivity
        val screen = settings.preferenceScreen
        // The order screen is built from the intent of the last preference, the newspaper order
        // row.
        val order = Robolectric.buildActivity(NewspaperOrderPrefActivity::class.java, screen.getPreference(screen.preferenceCount - 1).intent).setup()
        val list = order.get().findViewById<RecyclerView>(ViewIds.recyclerView)
        // Waits up to about five seconds for at least two rows, because the holder at position 1
        // is needed below. Once two rows are there, the remaining rounds no longer sleep.
        repeat(50) { if (list.adapter!!.itemCount < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        val second = list.findViewHolderForAdapterPosition(1) as NewspaperOrderPrefAdapter.NewspaperViewHolder
        val name = second.titleView.text.toString()
        // The drag as ItemTouchHelper reports it to the screen's callback.
        (order.get().supportFragmentManager.fragments[0] as NewspaperOrderPrefFragment).touchCallback
            .onMove(list, second, list.findViewHolderForAdapterPosition(0)!!)
        // Pausing and stopping is the leaving that both tests rely on for the new order to be
        // kept. The 30 rounds of about 100 ms afterwards give the work it starts time to finish
        // before the caller checks.
        order.pause().stop()
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        return name
    }
}

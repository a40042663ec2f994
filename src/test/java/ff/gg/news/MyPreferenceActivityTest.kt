package ff.gg.news

import android.preference.SwitchPreference
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPreferenceActivityTest {
    @Test
    fun nightModeSwitchChangesTheTheme() {
        val activity = Robolectric.buildActivity(MyPreferenceActivity::class.java).setup().get()
        @Suppress("DEPRECATION")
        val nightMode = activity.findPreference("keynightmode") as SwitchPreference
        nightMode.isChecked = true
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        nightMode.isChecked = false
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}

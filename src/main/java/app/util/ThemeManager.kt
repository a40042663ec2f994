/*
 * Sets the app-wide AppCompat night mode from a flag; false defers to the system setting instead
 * of forcing light mode.
 */
package app.util

import androidx.appcompat.app.AppCompatDelegate
import logging.Logger

object ThemeManager {
    fun applyTheme(isDark: Boolean) {
        Logger.log("apply Theme is Dark: $isDark")

        val mode =
            if (isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}

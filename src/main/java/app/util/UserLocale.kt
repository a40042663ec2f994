package app.util

import android.content.Context
import app.language.LocaleUtils
import java.util.Locale

/** The language the user chose in the app, else fallBack, else the device's locale. */
@Suppress("DEPRECATION")
fun Context.getUserLocale(fallBack: Locale? = null): Locale =
    LocaleUtils.fromLanguageCode(PreferenceStore.getInstance().getLanguage()) ?: fallBack ?: resources.configuration.locale

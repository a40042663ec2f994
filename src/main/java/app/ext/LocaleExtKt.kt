/*
 * Returns a Locale's language tag; before Lollipop it falls back to language plus "_country", e.g.
 * "zh_HK".
 */
package app.ext

import android.os.Build
import java.util.Locale

@Suppress("DEPRECATION")
fun Locale.toLanguageTagCompat(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.toLanguageTag()
    } else {
        this.language + if (country.isNotEmpty()) "_$country" else ""
    }
}

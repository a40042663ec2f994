/*
 * Formats seconds as minutes:seconds, truncating fractions, e.g. 125.7 gives "2:05".
 */
package app.util3

import android.annotation.SuppressLint

object TimeFormatter {

    @JvmStatic
    @SuppressLint("DefaultLocale")
    fun formatDuration(timeInSeconds: Float): String = String.format(
        "%d:%02d", (timeInSeconds / 60).toInt(),
        (timeInSeconds % 60).toInt()
    )
}

package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private fun iso8601() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * The backend's dates, e.g. "2020-01-31T08:00:00.000Z"; null when absent or not in that form.
 */
fun parseDate(text: String?): Date? = try {
    text?.let { iso8601().parse(it) }
} catch (e: Exception) {
    null
}

@JvmName("parseDateOf")
fun String.parseDate(): Date? = parseDate(this)

val Date.formatIso8601: String
    get() = iso8601().format(this)

package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A draw's date as shown to the user, e.g. 2024-03-05. */
fun Date.formatDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)

/** A time of day as shown to the user, e.g. 21:15. */
fun Date.formatTime(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)

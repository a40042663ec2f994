package app.util

import android.app.PendingIntent
import android.os.Build

/** Adds FLAG_IMMUTABLE to PendingIntent flags where the platform has it (API 23+). */
fun addImmutableFlag(flags: Int): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags

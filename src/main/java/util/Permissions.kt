package util

import android.content.pm.PackageManager

/** True when a permission request came back with every permission granted (a cancelled request has none). */
fun allPermissionsGranted(permissions: Array<out String>, grantResults: IntArray): Boolean =
    permissions.isNotEmpty() && grantResults.size == permissions.size && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

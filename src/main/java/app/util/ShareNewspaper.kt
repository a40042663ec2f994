package app.util

import android.app.Activity
import android.content.Intent

/**
 * Opens the system share sheet with the message; the news title is the subject, and the
 * newspaper and category travel as extras.
 */
fun Activity.shareNewspaper(chooserTitle: String, message: String, newspaperId: String?, categoryKey: String?, title: String?) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, message)
        .putExtra(Intent.EXTRA_SUBJECT, title)
        .putExtra("newspaperId", newspaperId)
        .putExtra("categoryKey", categoryKey)
    startActivity(Intent.createChooser(intent, chooserTitle))
}

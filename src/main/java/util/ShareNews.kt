package util

import android.app.Activity
import android.content.Intent

/**
 * Opens the system share sheet with the news text; the news unit id goes along as an extra.
 */
fun shareNewsItem(activity: Activity, chooserTitle: String, content: String, newsUnitId: Int) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, content)
        .putExtra("newsUnitId", newsUnitId)
    activity.startActivity(Intent.createChooser(intent, chooserTitle))
}

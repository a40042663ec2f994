package app.util

import android.content.Context
import android.content.Intent
import ff.gg.news.WebViewActivity

/**
 * Opens url in the app's WebViewActivity, which shows its own logo in place of a title, so title,
 * label and image only name the page to the caller.
 */
@Suppress("UNUSED_PARAMETER")
fun openWebPage(context: Context, title: String, label: String, image: String?, url: String) {
    context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("KEY_URL", url))
}

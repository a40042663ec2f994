/*
 * Makes a clickable text link that opens its trimmed URL in a custom tab from the given Activity,
 * and shows a long toast if opening throws.
 */
package ff.gg.news.core.model

import android.app.Activity
import android.text.style.URLSpan
import android.view.View
import ff.gg.hong.kong.news.newspaper.R
import logging.Logger
import app.ui.extensions.ToastUtils
import util.openCustomTab

class LinkSpan(val context: Activity, url: String) : URLSpan(url) {
    override fun onClick(view: View) {
        val url = url.trim()
        Logger.log("onClick LinkSpan '$url'")
        try {
            openCustomTab(context, url)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.createLongToastRes(context, R.string.cannot_perform_this_action).show()
        }
    }
}

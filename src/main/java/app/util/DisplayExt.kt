package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** The screen's width in pixels. */
fun Activity.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** Pixels as density-independent pixels on this screen. */
fun Context.pxToDp(px: Int): Float = px / resources.displayMetrics.density

/** Puts text on the clipboard under label. */
fun Context.copyToClipboard(label: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
}

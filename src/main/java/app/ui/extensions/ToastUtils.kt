/*
 * Wraps Toast.makeText with short or long durations, and the show forms build and show in one
 * call. The Context extensions at the end forward to the long forms.
 */
package app.ui.extensions

import android.content.Context
import android.widget.Toast

/** Toasts from a string resource or a text; the create forms leave showing to the caller. */
object ToastUtils {
    fun createShortToastRes(context: Context?, res: Int): Toast = Toast.makeText(context, res, Toast.LENGTH_SHORT)
    fun createLongToastRes(context: Context?, res: Int): Toast = Toast.makeText(context, res, Toast.LENGTH_LONG)
    fun showShortToastRes(context: Context?, res: Int) = createShortToastRes(context, res).show()
    fun showLongToastRes(context: Context?, res: Int) = createLongToastRes(context, res).show()
    fun showLongToastText(context: Context?, text: String?) = Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}

/**
 * Lets any Context, such as an Activity, call showLongToastRes(res) on itself.
 */
fun Context.showLongToastRes(res: Int) = ToastUtils.showLongToastRes(this, res)

fun Context.showLongToastText(text: String?) = ToastUtils.showLongToastText(this, text)

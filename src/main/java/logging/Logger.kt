/*
 * Writes the app's messages to logcat under one tag, at info, debug or error level. The top-level
 * logE and logd helpers forward to the object.
 */
package logging

import android.util.Log

/** The app's log: messages are format strings with %s-style arguments, written to logcat. */
object Logger {
    private const val TAG = "FFNews"

    /**
     * With no arguments the message is used as it is, so "50%" stays "50%" and a null message
     * becomes "null". Only when arguments exist does the message go through String.format.
     */
    private fun format(msg: String?, args: Array<out Any?>): String =
        if (args.isEmpty()) msg.toString() else String.format(msg.toString(), *args)

    @JvmStatic
    fun log(msg: String?, vararg args: Any?) {
        Log.i(TAG, format(msg, args))
    }

    @JvmStatic
    fun d(msg: String?, vararg args: Any?) {
        Log.d(TAG, format(msg, args))
    }

    @JvmStatic
    fun debug(msg: String?, vararg args: Any?) {
        Log.d(TAG, format(msg, args))
    }

    @JvmStatic
    fun e(msg: String?, vararg args: Any?) {
        Log.e(TAG, format(msg, args))
    }

    @JvmStatic
    fun error(msg: String?, vararg args: Any?) {
        Log.e(TAG, format(msg, args))
    }

    /**
     * The throwable is Log.e's third argument, so its stack trace is logged along with the
     * message.
     */
    @JvmStatic
    fun error(e: Throwable?, msg: String?, vararg args: Any?) {
        Log.e(TAG, format(msg, args), e)
    }

    @JvmStatic
    fun logException(e: Throwable?, msg: String?, vararg args: Any?) {
        Log.e(TAG, format(msg, args), e)
    }
}

fun logE(msg: String?) = Logger.e(msg)

fun logd(msg: String?) = Logger.d(msg)

package m9

import logging.Logger

/**
 * The app's log under its short name: a() logs, f() warns; both format their arguments like
 * String.format.
 */
object a_2 {
    @JvmStatic
    fun a(msg: String?, vararg args: Any?) = Logger.log(msg, *args)

    @JvmStatic
    fun f(msg: String?, vararg args: Any?) = Logger.e(msg, *args)
}

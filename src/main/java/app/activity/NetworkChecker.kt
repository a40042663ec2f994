package app.activity

import android.content.Context
import app.ui.extensions.ConnectivityHelper

class NetworkChecker(private val context: Context) {
    /**
     * This is null when there is no active network info, so it is not the same as false.
     */
    val isNetworkAvailable: Boolean?
        get() = ConnectivityHelper.activeNetworkInfo(context)?.isConnectedOrConnecting
}

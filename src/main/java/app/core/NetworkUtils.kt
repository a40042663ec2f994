package app.core

import android.content.Context
import app.ui.extensions.ConnectivityHelper

object NetworkUtils {
    /** Whether the active network is connected. */
    fun isNetworkConnected(context: Context): Boolean =
        ConnectivityHelper.activeNetworkInfo(context)?.isConnected == true
}

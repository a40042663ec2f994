package app.ui.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object ConnectivityHelper {
    /** The active network, or null when there is none. */
    @Suppress("DEPRECATION")
    fun activeNetworkInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
}

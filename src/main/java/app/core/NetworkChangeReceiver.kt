/*
 * Passes each broadcast to one of two callbacks, chosen by NetworkUtils.isNetworkConnected on the
 * given context. Both callbacks start as no-op objects, so onReceive can invoke them before any
 * callback is set.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

private object OnConnectedDefault: Function0<Unit> { override fun invoke() {} }

private object OnDisconnectedDefault: Function0<Unit> { override fun invoke() {} }

class NetworkChangeReceiver : BroadcastReceiver() {

    private var onConnected : () -> Unit = OnConnectedDefault
    private var onDisconnected : () -> Unit = OnDisconnectedDefault

    override fun onReceive(context: Context, intent: Intent) {
        if (NetworkUtils.isNetworkConnected(context)) {
            onConnected.invoke()
        } else {
            onDisconnected.invoke()
        }
    }

    /**
     * Replaces any earlier connected callback; only one is held at a time.
     */
    fun setOnConnected(callback : () -> Unit) { onConnected = callback }
}

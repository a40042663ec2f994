package status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import exceptions.StatusException;

/**
 * Tells whether the device has a connected network. The one instance is made by the first call of
 * getInstance with a context; getInstance(null) returns it, or null when none was made.
 */
public class NetworkStatus {

    private static NetworkStatus instance;

    private final Context context;

    private NetworkStatus(Context context) {
        this.context = context;
    }

    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new NetworkStatus(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isAvailable() throws StatusException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            throw new StatusException("no connectivity service");
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

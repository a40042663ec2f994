/*
 * Launches system screens for a package: the app-details settings page, or its Play Store page
 * through a VIEW intent. Both public methods route the launch through runSafely, so callers get
 * true when startActivity returns normally and false instead of an exception.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import function.Function2;

public class AppIntents {

    /**
     * Calls the action with a null argument and turns any Exception, such as
     * ActivityNotFoundException when nothing handles the intent, into false.
     */
    private static boolean runSafely(Function2<Void, Boolean> action) {
        try {
            return action.apply(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openAppSettings(final Context context, final String packageName) {
        return runSafely(new Function2<Void, Boolean>() {
            @Override
            public Boolean apply(Void arg) {
                Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                i.setData(Uri.fromParts("package", packageName, null));
                context.startActivity(i);
                return true;
            }
        });
    }

    public static boolean openPlayStore(final Context context, final String packageName) {
        return runSafely(new Function2<Void, Boolean>() {
            @Override
            public Boolean apply(Void arg) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(i);
                return true;
            }
        });
    }
}

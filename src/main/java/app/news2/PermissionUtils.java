/*
 * Checks runtime permission state for an array of permissions. hasPermissions reports whether
 * every one is granted, and isPermissionPermanentlyDenied reports whether any denied one can no
 * longer be explained with a rationale. Both scan the array in order and stop at the first
 * deciding permission.
 */
package app.news2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import logging.Logger;

public class PermissionUtils {
    /**
     * With this empty array hasPermissions returns true, because its loop never runs.
     */
    public static String[] NO_PERMISSIONS={};
    public static boolean hasPermissions(String[] permissions,Context context) {
        //Below API 23 permissions are granted at install time.
        if(Build.VERSION.SDK_INT<23)
            return true;
        boolean hasPermissions=true;
        for (int i = 0; i <permissions.length; i++) {
            if(PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context,permissions[i])) {
                hasPermissions=false;
                break;
            }
        }
        return hasPermissions;
    }
    /**
     * A denied permission for which shouldShowRequestPermissionRationale returns false counts as
     * permanently denied. That call also returns false for a permission never requested, so the
     * result only means a permanent denial after a request has been refused.
     */
    public static boolean isPermissionPermanentlyDenied( String[] permissions,Activity activity) {
        for (int i = 0; i <permissions.length ; i++) {
            if(PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(activity,permissions[i])) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[i])) {
                    Logger.debug("permission %s is denied permanently",permissions[i]);
                    return true;
                }
            }
        }
        return false;
    }
}

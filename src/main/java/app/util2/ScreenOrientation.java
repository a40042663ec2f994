/*
 * Reports screen orientation from the configuration of a static appContext, which every method
 * dereferences and so must be non-null before any call. getOrientationName maps configuration
 * orientation 1 (portrait) and 2 (landscape) to names. For any other value it falls back to
 * getDefaultOrientationName, which names the result of getRotationMode.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public class ScreenOrientation {
    private static Context appContext;

    public static String getOrientationName() {
        String orientationName = "portrait";
        int orientation = appContext.getResources().getConfiguration().orientation;
        if (orientation != 1) {
            orientationName = orientation != 2 ? getDefaultOrientationName() : "landscape";
        }
        return orientationName;
    }

    /**
     * Returns 2 when the configuration orientation and the display rotation disagree: landscape
     * with rotation 0 or 180, or portrait with rotation 90 or 270. For example, portrait at
     * ROTATION_90 gives 2. Every other case, including an undefined orientation, returns 1.
     */
    public static int getRotationMode() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Configuration configuration = appContext.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int configurationOrientation = configuration.orientation;
        if (configurationOrientation == 2 && (rotation == Surface.ROTATION_0|| rotation==Surface.ROTATION_180)) {
            return 2;
        }
        if (configurationOrientation == 1 &&(rotation==Surface.ROTATION_90 || rotation==Surface.ROTATION_270)) {
            return 2;
        }
        return 1;
    }
    public static String getDefaultOrientationName() {
        String orientationName = "portrait";
        if (getRotationMode() == 2) {
            orientationName = "landscape";
        }
        return orientationName;
    }

}

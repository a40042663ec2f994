/*
 * Holds one lazily created, process-wide instance that wraps the default SharedPreferences, plus
 * public in-memory fields for session values such as the token, account id and sync time. init
 * must run before getEditor or getPreferences, because preferences stays null until then.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import logging.Logger;

public class AppPreferences {

    private static AppPreferences instance;
    private SharedPreferences preferences;

    public String tokenValue = "";
    public String accountId = "";
    public boolean loggedIn = false;
    public long lastSyncTime = 0;
    public String email = "";
    @Deprecated
    public boolean notificationsOn = true;
    public String locale = "";
    private boolean initialized = false;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        if (instance == null)
            instance = new AppPreferences();
        return instance;

    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Only the first call binds the store; later calls return this unchanged and ignore their
     * context.
     */
    public AppPreferences init(Context context) {
        if (initialized) return this;
        preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        isReady();
        initialized = true;
        Logger.log("init");
        return this;
    }

    public boolean isReady() {
        return preferences != null;
    }

}

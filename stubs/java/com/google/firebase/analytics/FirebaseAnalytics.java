// Stand-in for Firebase Analytics (not served by the registry): only the members the app calls.
// Events go to logcat; user properties are kept in memory for the process.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;
  private final Map<String, String> userProperties = new HashMap<>();

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    Log.i("FirebaseAnalytics", "event " + name + " " + params);
  }

  public void setUserProperty(String name, String value) {
    synchronized (userProperties) {
      if (value == null) userProperties.remove(name); else userProperties.put(name, value);
    }
  }

  public void setUserId(String id) {
    Log.i("FirebaseAnalytics", "user id " + id);
  }

  /** The value last set for a user property, or null. */
  public String getUserProperty(String name) {
    synchronized (userProperties) { return userProperties.get(name); }
  }

  public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    Log.i("FirebaseAnalytics", "screen " + screenName + " " + screenClassOverride);
  }

  public static class Event {
    public static final String SELECT_CONTENT = "select_content";
    public static final String SHARE = "share";
    public static final String VIEW_ITEM = "view_item";
    public static final String VIEW_ITEM_LIST = "view_item_list";
  }

  public static class Param {
    public static final String CONTENT_TYPE = "content_type";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_ID = "item_id";
    public static final String METHOD = "method";
  }
}

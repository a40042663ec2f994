/*
 * Static helpers that write a SessionManager and a PreferenceStore into two fields of a
 * MajorActivity, so both can be set from outside the activity.
 */
package app.home.adapter;

import ff.gg.news.features.major.MajorActivity;

import app.util.PreferenceStore;
import app.session.SessionManager;

public final class MajorActivityFieldSetters {

  public static void setPrimaryState(MajorActivity target, SessionManager sessionManager) {
    target.authenticator = sessionManager;
  }

  public static void setSecondaryState(MajorActivity target, PreferenceStore preferenceStore) {
    target.storeManager = preferenceStore;
  }
}

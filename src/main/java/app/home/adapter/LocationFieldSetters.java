/*
 * Static helpers that each write one supplied dependency into a field of a HomeFragment. They let
 * the fragment's session manager, location client, feed adapter and preference store be filled in
 * from outside after the fragment is constructed.
 */
package app.home.adapter;

import com.google.android.gms.location.FusedLocationProviderClient;

import app.session.SessionManager;
import app.util.PreferenceStore;

public final class LocationFieldSetters {

  public static void setHelper(HomeFragment target, SessionManager sessionManager) {
    target.callbacks = sessionManager;
  }

  public static void setLocationClient(
      HomeFragment target, FusedLocationProviderClient fusedLocationProviderClient) {
    target.fusedLocationProviderClient = fusedLocationProviderClient;
  }

  public static void setOwner(HomeFragment target, HomeFeedAdapter homeAdapter) {
    target.homeAdapter = homeAdapter;
  }

  public static void setQuery(HomeFragment target, PreferenceStore preferenceStore) {
    target.storageManager = preferenceStore;
  }
}

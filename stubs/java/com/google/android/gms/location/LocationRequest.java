// Stand-in for Google's fused location request.
package com.google.android.gms.location;

public final class LocationRequest {
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  /**
   * Drops the priority here; the real request keeps it.
   */
  public LocationRequest setPriority(int priority) {
    return this;
  }

  public LocationRequest setExpirationDuration(long millis) {
    return this;
  }
}

// Stand-in for Google's fused location (play-services-location is not served).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}

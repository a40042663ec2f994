// Stand-in for Google's fused location client, answered from the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
  private final LocationManager locationManager;

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /** Throws SecurityException without a location permission, as the real client does. */
  public Task<Location> getLastLocation() {
    Location last = null;
    for (String provider : locationManager.getProviders(true)) {
      Location l = locationManager.getLastKnownLocation(provider);
      if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
    }
    return Tasks.forResult(last);
  }

  /** Answers the last known location once, if there is one. */
  public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    Location last = getLastLocation().getResult();
    if (last != null) callback.onLocationResult(new LocationResult(Collections.singletonList(last)));
    return Tasks.forResult(null);
  }
}

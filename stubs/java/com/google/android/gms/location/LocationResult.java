// Stand-in for Google's fused location result.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Lacks Play services' getLastLocation and static create.
 */
public final class LocationResult {
  private final List<Location> locations;

  LocationResult(List<Location> locations) {
    this.locations = locations;
  }

  public List<Location> getLocations() {
    return locations;
  }

  @Override public String toString() {
    return "LocationResult" + locations;
  }
}

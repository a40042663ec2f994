// Stand-in for the MoPub SDK's AdapterHelper: places an ad row at position start and then every
// interval rows, and maps list positions to content positions.
package com.mopub.nativeads;

import android.content.Context;

public final class AdapterHelper {
  private final int start;
  private final int interval;

  public AdapterHelper(Context context, int start, int interval) {
    if (start < 0 || interval < 2) throw new IllegalArgumentException("start >= 0 and interval >= 2");
    this.start = start;
    this.interval = interval;
  }

  public boolean isAdPosition(int position) {
    return position >= start && (position - start) % interval == 0;
  }

  /** The content position of a list position (the ads before it taken off). */
  public int shiftedPosition(int position) {
    return position - (position <= start ? 0 : (position - start) / interval + 1);
  }

  /** The list size for count content rows, with the ads that fit among them. */
  public int shiftedCount(int count) {
    if (count <= start) return count;
    int between = interval - 1;
    return count + (count - start + between - 1) / between;
  }
}

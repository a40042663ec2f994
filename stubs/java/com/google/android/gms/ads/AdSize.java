// Stand-in for Google Mobile Ads' AdSize: sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
  public static final int FULL_WIDTH = -1;
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
  private final int height;

  /**
   * The width is ignored in this stub, unlike Google Mobile Ads, which keeps it.
   */
  public AdSize(int width, int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getHeightInPixels(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }
}

// Stand-in for Google Mobile Ads (play-services-ads is not served): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
  public static void initialize(Context context) {}
}

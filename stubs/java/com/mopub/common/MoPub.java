// Stand-in for the MoPub SDK (not served): initialisation has nothing to set up and reports done.
package com.mopub.common;

import android.content.Context;

public final class MoPub {
  public static void initializeSdk(Context context, SdkConfiguration configuration,
      SdkInitializationListener listener) {
    if (listener != null) listener.onInitializationFinished();
  }
}

// Stand-in for the AppLovin SDK (not served): initialisation has nothing to set up and reports done.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
  private static final AppLovinSdk INSTANCE = new AppLovinSdk();

  public static AppLovinSdk getInstance(Context context) {
    return INSTANCE;
  }

  public void setMediationProvider(String provider) {}

  public void initializeSdk(SdkInitializationListener listener) {
    if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
  }

  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }
}

// Stand-in for the MoPub SDK's CustomEventBanner (base of a mediation adapter); b() invalidates it.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
  protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
      Map<String, Object> localExtras, Map<String, String> serverExtras);

  protected abstract void b();

  public interface CustomEventBannerListener {
    void onBannerLoaded(View bannerView);

    void onBannerFailed(MoPubErrorCode errorCode);

    void onBannerClicked();
  }
}

// Stand-in for Facebook Audience Network's banner view: a load shows a plain grey placeholder of
// the banner's height (no ad network, nothing pays) and reports it loaded on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
  private final AdSize adSize;
  private AdListener adListener;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.adSize = adSize;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd() {
    setBackgroundColor(Color.LTGRAY);
    setMinimumHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
    new Handler(Looper.getMainLooper()).post(() -> { if (adListener != null) adListener.onAdLoaded(this); });
  }

  public void destroy() {
    adListener = null;
  }
}

// Stand-in for Google Mobile Ads' NativeExpressAdView: a load shows a plain grey placeholder
// (no ad network, nothing pays) and reports it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class NativeExpressAdView extends FrameLayout {
  private AdListener adListener;

  public NativeExpressAdView(Context context) {
    super(context);
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setAdUnitId(String adUnitId) {}

  public void setAdSize(AdSize adSize) {}

  public void loadAd(AdRequest request) {
    setBackgroundColor(Color.LTGRAY);
    new Handler(Looper.getMainLooper()).post(() -> { if (adListener != null) adListener.onAdLoaded(); });
  }

  public void destroy() {
    removeAllViews();
  }
}

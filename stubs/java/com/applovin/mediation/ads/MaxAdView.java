// Stand-in for the AppLovin MAX SDK's banner view: a load shows a plain grey placeholder (no ad
// network, nothing pays) and reports it loaded to the listener on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout implements MaxAd {
  private MaxAdViewAdListener listener;

  public MaxAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    setBackgroundColor(Color.LTGRAY);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onAdLoaded(this);
    });
  }

  public void startAutoRefresh() {}

  public void stopAutoRefresh() {}

  public void destroy() {
    listener = null;
  }
}

// Stand-in for the MoPub SDK's banner view: a load shows a plain grey placeholder (no ad network,
// nothing pays) and reports it loaded to the listener on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
  private BannerAdListener bannerAdListener;

  public MoPubView(Context context) {
    super(context);
  }

  public MoPubView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setTesting(boolean testing) {}

  public void setAdUnitId(String adUnitId) {}

  public void setAutorefreshEnabled(boolean enabled) {}

  public void setBannerAdListener(BannerAdListener listener) {
    this.bannerAdListener = listener;
  }

  public void loadAd() {
    setBackgroundColor(Color.LTGRAY);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (bannerAdListener != null) bannerAdListener.onBannerLoaded(this);
    });
  }

  public void forceRefresh() {
    loadAd();
  }

  public void destroy() {
    bannerAdListener = null;
    removeAllViews();
  }

  public interface BannerAdListener {
    void onBannerLoaded(MoPubView banner);

    void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

    void onBannerClicked(MoPubView banner);

    void onBannerExpanded(MoPubView banner);

    void onBannerCollapsed(MoPubView banner);
  }
}

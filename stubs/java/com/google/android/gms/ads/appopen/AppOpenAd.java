// Stand-in for Google Mobile Ads' AppOpenAd: a load answers a placeholder ad on the main thread;
// showing it opens a plain full-screen dialog that the user dismisses (nothing pays or rewards).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
  public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
  private FullScreenContentCallback fullScreenContentCallback;

  protected AppOpenAd() {}

  public static void load(Context context, String adUnitId, AdRequest request, int orientation,
      AppOpenAdLoadCallback loadCallback) {
    // Every load succeeds in this stub, whatever the ad unit, request or orientation; the real SDK
    // fetches an ad and can call onAdFailedToLoad.
    new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new AppOpenAd()));
  }

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.fullScreenContentCallback = callback;
  }

  public void show(Activity activity) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setContentView(new View(activity));
    dialog.setOnDismissListener(d -> {
      if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
    });
    dialog.show();
    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
  }

  public abstract static class AppOpenAdLoadCallback {
    public void onAdLoaded(AppOpenAd ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
  }
}

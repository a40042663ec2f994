/*
 * Fills a MoPub banner slot with a Google Mobile Ads native express ad. loadBanner stores the
 * MoPub listener, checks the server extras, builds a NativeExpressAdView with the inner listener
 * and starts a request. The inner listener then reports load, failure (with its code translated)
 * and click back through the stored listener. b() detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class GooglePlayServicesNativeExpress extends CustomEventBanner {

  private NativeExpressAdView adView;
  private CustomEventBannerListener listener;
  public static final String AD_WIDTH_KEY = "adWidth";
  public static final String AD_HEIGHT_KEY = "adHeight";
  public static final String AD_UNIT_ID_KEY = "adUnitID";

  @Override protected void loadBanner(
      Context context,
      CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras,
      Map<String, String> serverExtras) {

    listener = customEventBannerListener;

    // The width and height must both parse as integers and the unit id key must be present.
    // Otherwise the slot fails with a configuration error and no view is created.
    if (!hasValidServerParams(serverExtras)) {
      listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
    else {

      final String adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
      // These parses cannot throw, because hasValidServerParams has already parsed the same two
      // values.
      final int adWidth = Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
      final int adHeight = Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));

      logging.Logger.log("adUnitId: %s adWidth: %s adHeight: %s", adUnitId, adWidth, adHeight);

      // Create the native express ad view.
      adView = new NativeExpressAdView(context);
      // The listener is attached before loadAd so that load or failure callbacks reach the MoPub
      // listener.
      adView.setAdListener(new NativeExpressAdListener());
      adView.setAdUnitId(adUnitId);
      final AdSize adSize = createAdSize(adWidth, adHeight);

      if (adSize != null) {
        adView.setAdSize(adSize);
        final AdRequest request = new AdRequest.Builder().setRequestAgent("MoPub").build();
        try {
          // Load the request into the ad view.
          adView.loadAd(request);
        }
        catch (NoClassDefFoundError e) {
          listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
      }
      else {
        listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
      }
    }
  }

  // Invalidates the banner: detaches and destroys the ad view.
  @Override protected void b() {
    Views.removeFromParent(adView);
    if (adView != null) {
      // Clearing the listener before destroy stops late callbacks from reporting on a discarded
      // view.
      adView.setAdListener(null);
      adView.destroy();
    }
  }

  private boolean hasValidServerParams(Map<String, String> serverExtras) {
    try {
      // Integer.parseInt also throws NumberFormatException for null. For example, a width of "300"
      // with no height key returns false.
      Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
      Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
    }
    catch (NumberFormatException e) {
      return false;
    }

    return serverExtras.containsKey(AD_UNIT_ID_KEY);
  }

  private AdSize createAdSize(int adWidth, int adHeight) {
    // Always full width with medium rectangle height; the requested size is not used.
    return new AdSize(AdSize.FULL_WIDTH, AdSize.MEDIUM_RECTANGLE.getHeight());
  }

  private class NativeExpressAdListener extends AdListener {

    /**
     * Translates Google request error codes into MoPub codes. For example, ERROR_CODE_NO_FILL
     * becomes NO_FILL, ERROR_CODE_NETWORK_ERROR becomes NO_CONNECTION, and any unlisted code
     * becomes UNSPECIFIED.
     */
    private MoPubErrorCode toErrorCode(int errorCode) {
      switch (errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
          return MoPubErrorCode.INTERNAL_ERROR;

        case AdRequest.ERROR_CODE_INVALID_REQUEST:
          return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;

        case AdRequest.ERROR_CODE_NO_FILL:
          return MoPubErrorCode.NO_FILL;

        case AdRequest.ERROR_CODE_NETWORK_ERROR:
          return MoPubErrorCode.NO_CONNECTION;

        default:
          return MoPubErrorCode.UNSPECIFIED;
      }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      Log.d("MoPub", "Google Play Services banner ad failed to load." + " errorCode: "
          + errorCode);
      if (listener != null) {
        listener.onBannerFailed(toErrorCode(errorCode));
      }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
      Log.d("MoPub", "Google Play Services banner ad loaded successfully. Showing ad...");
      if (listener != null) {
        listener.onBannerLoaded(adView);
      }
    }

    @Override
    public void onAdOpened() {
      // Opening the ad is reported to MoPub as a banner click.
      Log.d("MoPub", "Google Play Services banner ad clicked.");
      if (listener != null) {
        listener.onBannerClicked();
      }
    }
  }
}

package com.mopub.adapter;

import android.widget.BaseAdapter;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.RequestParameters;

/**
 * Common interface for a wrapped MoPub ad adapter and a stub that only holds the original adapter.
 */
public interface IMoPubAdapter {

  void loadAds(String adUnitId, RequestParameters requestParameters);

  void destroy();

  /**
   * The stub returns the adapter it was built with, so callers can always display this result.
   */
  BaseAdapter getOriginalAdapter();

  void registerAdRenderer(MoPubAdRenderer renderer);

  void setAdLoadedListener(MoPubNativeAdLoadedListener listener);
}

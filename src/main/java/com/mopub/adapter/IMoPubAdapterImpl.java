/*
 * Wraps a MoPubAdAdapter behind the IMoPubAdapter interface: every ad call forwards directly to
 * the wrapped adapter, and getOriginalAdapter hands the same object back as a BaseAdapter for a
 * list view. The constructor rejects null, so no later method needs its own null check on the
 * field.
 */
package com.mopub.adapter;

import android.widget.BaseAdapter;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.RequestParameters;

public class IMoPubAdapterImpl implements IMoPubAdapter {

  private MoPubAdAdapter adAdapter;

  public IMoPubAdapterImpl(MoPubAdAdapter adAdapter) {
    // Null fails at construction, so callers find out early and are not left with a wrapper that
    // throws on its first forwarded call.
    if (adAdapter == null){
      throw new IllegalStateException("MoPubAdapter cannot be null as argument ImoPubAdapterImpl's constructor");
    }
    this.adAdapter = adAdapter;
  }

  @Override public void loadAds(String adUnitId, RequestParameters requestParameters) {
    this.adAdapter.loadAds(adUnitId,requestParameters);
  }

  @Override public void destroy() {
    this.adAdapter.destroy();
  }

  @Override public BaseAdapter getOriginalAdapter() {
    return this.adAdapter;
  }

  @Override public void registerAdRenderer(MoPubAdRenderer renderer) {
    this.adAdapter.registerAdRenderer(renderer);
  }

  @Override public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
    this.adAdapter.setAdLoadedListener(listener);

  }
}

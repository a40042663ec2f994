/*
 * Puts a plain BaseAdapter behind the IMoPubAdapter interface with no ad behaviour. Loading,
 * destroying, renderer and listener calls do nothing, and getOriginalAdapter returns the held
 * adapter unchanged; construction rejects null, so that result is never null.
 */
package com.mopub.adapter;

import android.widget.BaseAdapter;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.RequestParameters;

public class StubIMoPubAdapter implements IMoPubAdapter {

  private BaseAdapter adapter;

  public StubIMoPubAdapter(BaseAdapter adapter) {
    if (adapter == null){
      throw new IllegalStateException();
    }
    this.adapter = adapter;
  }

  @Override public void loadAds(String adUnitId, RequestParameters requestParameters) {

  }

  @Override public void destroy() {

  }

  @Override public BaseAdapter getOriginalAdapter() {
    return this.adapter;
  }

  @Override public void registerAdRenderer(MoPubAdRenderer renderer) {

  }

  @Override public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {

  }
}

// Stand-in for the MoPub SDK's MoPubAdAdapter: it shows the wrapped adapter's rows; with no ad
// network no native ad ever arrives, so no ad row is placed.
package com.mopub.nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

public class MoPubAdAdapter extends BaseAdapter {
  private final Adapter originalAdapter;

  public MoPubAdAdapter(Adapter originalAdapter) {
    this.originalAdapter = originalAdapter;
  }

  public void loadAds(String adUnitId, RequestParameters requestParameters) {}

  public void destroy() {}

  public void registerAdRenderer(MoPubAdRenderer renderer) {}

  public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {}

  @Override public int getCount() {
    return originalAdapter.getCount();
  }

  @Override public Object getItem(int position) {
    return originalAdapter.getItem(position);
  }

  @Override public long getItemId(int position) {
    return originalAdapter.getItemId(position);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    return originalAdapter.getView(position, convertView, parent);
  }
}

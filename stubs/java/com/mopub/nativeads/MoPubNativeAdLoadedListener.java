// Stand-in for the MoPub SDK's native ad loaded listener.
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
  void onAdLoaded(int position);

  void onAdRemoved(int position);
}

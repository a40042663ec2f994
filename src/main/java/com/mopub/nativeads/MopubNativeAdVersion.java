/*
 * Has no members, and its private constructor blocks creating instances.
 */
package com.mopub.nativeads;

public class MopubNativeAdVersion {

  private MopubNativeAdVersion() {
  }
}

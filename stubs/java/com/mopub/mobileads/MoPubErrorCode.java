// Stand-in for the MoPub SDK's MoPubErrorCode: the codes the app uses.
package com.mopub.mobileads;

public enum MoPubErrorCode {
  ADAPTER_CONFIGURATION_ERROR, NETWORK_NO_FILL, INTERNAL_ERROR, NO_FILL, NO_CONNECTION, UNSPECIFIED
}

// Stand-in for the MoPub SDK's native ad request parameters.
package com.mopub.nativeads;

public final class RequestParameters {}

// Stand-in for Google sign-in's options (play-services-auth is not served).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

  public static final class Builder {
    public Builder(GoogleSignInOptions options) {}

    /**
     * Drops the client id; the real builder has sign-in request an ID token for it.
     */
    public Builder requestIdToken(String serverClientId) {
      return this;
    }

    public Builder requestEmail() {
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions();
    }
  }
}

// Stand-in for Google sign-in's account: a run or test makes one to sign a user in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
  private final String idToken;

  public GoogleSignInAccount(String idToken) {
    this.idToken = idToken;
  }

  public String getIdToken() {
    return idToken;
  }
}

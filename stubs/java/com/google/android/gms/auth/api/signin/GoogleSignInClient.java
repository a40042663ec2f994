// Stand-in for Google sign-in's client: its sign-in intent opens no Google screen; the result is
// read back through GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
  GoogleSignInClient() {}

  public Intent getSignInIntent() {
    return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
  }
}

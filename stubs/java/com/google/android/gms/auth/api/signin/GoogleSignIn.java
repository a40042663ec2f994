// Stand-in for Google sign-in (play-services-auth is not served): it answers a signed-out user
// (ApiException SIGN_IN_REQUIRED) unless a run or test has set signedInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
  public static volatile GoogleSignInAccount signedInAccount;

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    GoogleSignInAccount account = signedInAccount;
    return account != null ? Tasks.forResult(account)
        : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
  }
}

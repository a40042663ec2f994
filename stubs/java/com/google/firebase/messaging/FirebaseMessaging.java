// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the token is made here once per
// process (there is no Google server); topic calls succeed with nothing to send them to.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private final String token = UUID.randomUUID().toString();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public Task<String> getToken() {
    return Tasks.forResult(token);
  }

  public Task<Void> subscribeToTopic(String topic) {
    return Tasks.forResult(null);
  }

  public Task<Void> unsubscribeFromTopic(String topic) {
    return Tasks.forResult(null);
  }

}

// Stand-in for Firebase Cloud Messaging's RemoteMessage: built from the delivered intent's extras
// ("from", "gcm.n.title"/"gcm.n.body" for a notification payload, every other string extra is data).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Bundle bundle;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  public String getFrom() {
    return bundle.getString("from");
  }

  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
        data.put(key, (String) value);
      }
    }
    return data;
  }

  public Notification getNotification() {
    return bundle.containsKey("gcm.n.body") || bundle.containsKey("gcm.n.title") ? new Notification(bundle) : null;
  }

  public static class Notification {
    private final Bundle bundle;

    Notification(Bundle bundle) {
      this.bundle = bundle;
    }

    public String getBody() {
      return bundle.getString("gcm.n.body");
    }
  }
}

/*
 * Stand-in for firebase-messaging's RemoteMessage (com.google.firebase:firebase-messaging 21.x,
 * which the registry does not serve): a pushed message read from the Bundle it arrives in. "from"
 * is the sender, "gcm.notification.*" keys make the notification part, and the other string
 * extras (not "google.*", "gcm.*" or "collapse_key") are the data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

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
            if (value instanceof String && !key.equals("from") && !key.equals("collapse_key")
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) return new Notification();
        }
        return null;
    }

    /**
     * This stub's Notification is empty; the library's Notification gives the title, body and
     * other fields.
     */
    public static class Notification {
    }
}

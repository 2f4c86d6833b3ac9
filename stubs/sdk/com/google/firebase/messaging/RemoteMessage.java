/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Messaging is not served
 * here): a push message built from its data map, as a push server sends it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    /** The message's raw fields: each data entry, and "from" when the sender is known. */
    private final Bundle bundle;

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }

    /** The data payload's key-value pairs. */
    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        // Non-null only when the data map has a "from" entry, which getData then also shows.
        return bundle.getString("from");
    }
}

/* Stand-in for Cloud Firestore (not served here): a document as read from the in-memory store. */
package com.google.firebase.firestore;

import java.util.Map;

public final class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /** The document's fields, or null when it was never written. */
    public Map<String, Object> getData() {
        return data;
    }
}

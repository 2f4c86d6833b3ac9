/*
 * Stand-in for Cloud Firestore (not served here): a document of the in-memory store. A write
 * replaces the document, or with SetOptions.merge() adds its fields to it; both succeed at once.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class DocumentReference {
    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Object data, SetOptions options) {
        synchronized (collection.firestore) {
            Map<String, Map<String, Object>> documents = collection.firestore.collections.get(collection.path);
            if (documents == null) {
                documents = new HashMap<>();
                collection.firestore.collections.put(collection.path, documents);
            }
            Map<String, Object> fields = documents.get(id);
            if (fields == null || !options.merge) {
                fields = new HashMap<>();
                documents.put(id, fields);
            }
            // Only top-level fields merge, and data must be a Map; Firestore's merge also merges
            // nested maps field by field and accepts custom objects.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                fields.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (collection.firestore) {
            Map<String, Map<String, Object>> documents = collection.firestore.collections.get(collection.path);
            Map<String, Object> fields = documents == null ? null : documents.get(id);
            return Tasks.forResult(new DocumentSnapshot(fields == null ? null : new HashMap<>(fields)));
        }
    }
}

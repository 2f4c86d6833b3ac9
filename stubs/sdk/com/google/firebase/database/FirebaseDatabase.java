/*
 * Stand-in for the Realtime Database's FirebaseDatabase (the SDK is not served here): one
 * in-memory database per process, always online.
 */
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp, unlike the SDK, which throws when the default app is not initialized.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, new Path(""));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(repo, new Path(path));
    }

    public void goOnline() {
    }
}

/*
 * Stand-in for the Realtime Database's DataSnapshot (the SDK is not served here), with the fields
 * the code reads: node is the indexed node read, query the reference it was read at.
 */
package com.google.firebase.database;

import com.google.firebase.database.snapshot.IndexedNode;

public final class DataSnapshot {
    public final IndexedNode node;
    public final DatabaseReference query;

    public DataSnapshot(DatabaseReference reference, IndexedNode node) {
        this.query = reference;
        this.node = node;
    }
}

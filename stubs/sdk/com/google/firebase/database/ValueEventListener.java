/*
 * Stand-in for the Realtime Database's ValueEventListener (the SDK is not served here).
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

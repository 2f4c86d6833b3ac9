/*
 * Stand-in for the Realtime Database's single-value listener wrapper, the ValueEventListener that
 * Query.addListenerForSingleValueEvent wraps the caller's listener in (the SDK is not served here):
 * hands the first value to the listener.
 */
package com.google.firebase.database;

public final class SingleValueEventListener {
    private final ValueEventListener listener;

    /**
     * reference is ignored, and a cancellation never reaches the listener, unlike the SDK's
     * wrapper.
     */
    public SingleValueEventListener(DatabaseReference reference, ValueEventListener listener) {
        this.listener = listener;
    }

    public void onDataChange(DataSnapshot snapshot) {
        listener.onDataChange(snapshot);
    }
}

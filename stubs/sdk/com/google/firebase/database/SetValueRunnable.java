/*
 * Stand-in for the Realtime Database's setValue operation, the Runnable that
 * DatabaseReference.setValue schedules on its Repo (the SDK is not served here): writes the node at
 * the reference and completes the listener of the pair.
 */
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.TaskCompletionListener;
import com.google.firebase.database.snapshot.Node;

public final class SetValueRunnable implements Runnable {
    private final DatabaseReference reference;
    private final Node node;
    private final Pair<?, TaskCompletionListener> completion;

    public SetValueRunnable(DatabaseReference reference, Node node, Pair<?, TaskCompletionListener> completion) {
        this.reference = reference;
        this.node = node;
        this.completion = completion;
    }

    @Override
    public void run() {
        reference.repo.set(reference.path, node);
        // Always reports success, since nothing here can refuse a write, unlike the SDK, where the
        // server may.
        completion.second.onComplete(null);
    }
}

/*
 * Stand-in for the Realtime Database's updateChildren operation, the Runnable that
 * DatabaseReference.updateChildren schedules on its Repo (the SDK is not served here): writes each
 * node of the merge under the reference, then completes the listener of the pair.
 */
package com.google.firebase.database;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.TaskCompletionListener;
import com.google.firebase.database.snapshot.Node;

import java.util.Map;

public final class UpdateChildrenRunnable implements Runnable {
    private final DatabaseReference reference;
    private final CompoundWrite merge;
    private final Pair<?, TaskCompletionListener> completion;

    public UpdateChildrenRunnable(DatabaseReference reference, CompoundWrite merge,
            Pair<?, TaskCompletionListener> completion, Map<?, ?> update) {
        this.reference = reference;
        this.merge = merge;
        this.completion = completion;
    }

    @Override
    public void run() {
        // Each path is set by its own Repo call, in path order, so the update is not one atomic
        // write as in the SDK.
        for (Map.Entry<Path, Node> write : merge.writes().entrySet()) {
            reference.repo.set(reference.path.child(write.getKey()), write.getValue());
        }
        completion.second.onComplete(null);
    }
}

/*
 * Stand-in for the Realtime Database's completion-listener wrapper, the CompletionListener that
 * Utilities.wrapOnComplete makes for a task (the SDK is not served here): completes the task of its
 * source, with the error if there is one.
 */
package com.google.firebase.database.core.utilities;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;

public final class TaskCompletionListener {
    private final TaskCompletionSource<Void> source;

    @SuppressWarnings("unchecked")
    public TaskCompletionListener(TaskCompletionSource<?> source) {
        this.source = (TaskCompletionSource<Void>) source;
    }

    public void onComplete(DatabaseError error) {
        if (error == null) {
            source.setResult(null);
        } else {
            source.setException(new DatabaseException(error.message));
        }
    }
}

/*
 * Stand-in for the Realtime Database's completion-listener wrapper (the SDK is not served here),
 * named as the code calls it: completes the task of its source, with the error if there is one.
 */
package q9;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DatabaseException;

import j9.b_2;

public final class l_2 {
    private final TaskCompletionSource<Void> source;

    @SuppressWarnings("unchecked")
    public l_2(TaskCompletionSource<?> source) {
        this.source = (TaskCompletionSource<Void>) source;
    }

    public void a(b_2 error) {
        if (error == null) {
            source.setResult(null);
        } else {
            source.setException(new DatabaseException(error.b));
        }
    }
}

/*
 * Turns callback-style completion into resumption of a suspended coroutine. One instance can be
 * registered as either a Retrofit callback or a Play services task listener, and the firing
 * callback resumes the captured continuation.
 */
package app.coroutine.bridge

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Resumes a suspended coroutine with the outcome of a Retrofit call or a Play services task. */
class ContinuationCallback(
    val continuation: CancellableContinuation<Any?>
) : OnCompleteListener<Any?>, Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // The whole Response is delivered, not its body, so HTTP error statuses still arrive as
        // success for the caller to check.
        continuation.resumeWith(Result.success(response))
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onComplete(task: Task<Any?>) {
        val e = task.exception
        if (e == null) {
            // A task with no exception that was canceled cancels the coroutine instead of resuming
            // it with a result.
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(e))
        }
    }
}

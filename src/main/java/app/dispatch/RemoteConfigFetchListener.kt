/*
 * Handles the end of a remote-config fetch when kind is 1. A successful fetch activates the
 * fetched values on the application's remoteConfig, a failure logs the exception, and other kinds
 * are ignored.
 */
package app.dispatch

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.jalravia.mytracker.MyApplication

/**
 * Completion of a task, chosen by [kind]. Kind 1 ([target] the MyApplication): the remote-config
 * fetch; once it succeeds, the fetched values are activated.
 */
class RemoteConfigFetchListener(val target: Any, val kind: Int) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        when (kind) {
            1 -> {
                val app = target as MyApplication
                if (task.isSuccessful) {
                    // Activation runs only after a successful fetch, so a failed fetch leaves the
                    // current values in place.
                    app.remoteConfig.activate()
                } else {
                    Log.e("RemoteConfig", "fetch failed", task.exception)
                }
            }
        }
    }
}

/*
 * Combines a remote-config completion listener with a static helper for logging events.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.interstitial.AdConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.jalravia.mytracker.MyApplication

/**
 * Analytics events ([logEvent]), and the completion of the remote-config fetchAndActivate: whatever its
 * result, the config is ready, which AdConfig.listener is told.
 */
class Analytics : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        // Nothing happens unless an AdConfig.listener is registered.
        AdConfig.listener?.onLoaded()
    }

    companion object {
        /** Logs the analytics event [event]. */
        @JvmStatic
        fun logEvent(context: Context?, event: String) {
            // The event goes through MyApplication.instance with an empty Bundle, so it carries no
            // parameters.
            MyApplication.instance.logEvent(Bundle(), event)
        }
    }
}

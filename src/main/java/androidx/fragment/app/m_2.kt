package androidx.fragment.app

import android.content.Context
import android.os.Bundle
import app.interstitial.AdConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.jalravia.mytracker.MyApplication

/**
 * Analytics events ([d]), and the completion of the remote-config fetchAndActivate: whatever its
 * result, the config is ready, which AdConfig.listener is told.
 */
class m_2 : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        AdConfig.listener?.onLoaded()
    }

    companion object {
        /** Logs the analytics event [event]. */
        @JvmStatic
        fun d(context: Context?, event: String) {
            MyApplication.instance.logEvent(Bundle(), event)
        }

        /** The same, under the name the onboarding pages call it by. */
        @JvmStatic
        fun logViewEvent(context: Context?, event: String) = d(context, event)
    }
}

package com.applovin.exoplayer2.d

import android.content.Context
import androidx.compose.ui.graphics.colorspace.n_2
import app.events.OnDeviceSupport
import app.installation.ExecutorHolder
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import crashshield.CrashShield
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Here the selector is the last constructor argument, and c, d and e are cast per case. Values
 * other than 0 to 2 take the final branch.
 */
class a0_2(@JvmField val c: Any?, @JvmField val d: Any?, @JvmField val e: Any?, @JvmField val b: Int) : Runnable {
    override fun run() {
        when (b) {
            0 -> {
                val listener = c as g_2.a_2
                val outputStreamWriter = d as g_2
                val exception = e as Exception
                g_2.a_2.a(listener, outputStreamWriter, exception)
            }
            1 -> {
                val context = c as Context
                val sharedPrefName = d as String
                val appID = e as String
                if (!CrashShield.isCrashing(OnDeviceSupport::class.java)) {
                    try {
                        val sharedPreferences = context.getSharedPreferences(sharedPrefName, 0)
                        // The key includes the app ID, so each app ID is tracked separately within
                        // the same preferences file.
                        val pingKey = "pingForOnDevice" + appID
                        // A missing or zero timestamp means no ping has been recorded. The time is
                        // written even when the send fails inside its own CrashShield guard, so
                        // the install event is attempted at most once per key.
                        if (sharedPreferences.getLong(pingKey, 0L) == 0L) {
                            if (!CrashShield.isCrashing(RemoteServiceWrapper::class.java)) {
                                try {
                                    RemoteServiceWrapper.a.b(
                                        RemoteServiceWrapper.EventType.MOBILE_APP_INSTALL, appID,
                                        emptyList()
                                    )
                                } catch (t: Throwable) {
                                    CrashShield.handle(RemoteServiceWrapper::class.java, t)
                                }
                            }
                            val editor = sharedPreferences.edit()
                            editor.putLong(pingKey, System.currentTimeMillis())
                            editor.apply()
                        }
                    } catch (t: Throwable) {
                        CrashShield.handle(OnDeviceSupport::class.java, t)
                    }
                }
            }
            2 -> {
                val callEnqueueOrchestrator = c as Callable<*>
                val executor = d as Executor
                val from = e as TaskCompletionSource<*>
                val executorService = ExecutorHolder.executor
                try {
                    (callEnqueueOrchestrator.call() as Task<Any?>).continueWith(executor, n_2(
                        from, 5))
                } catch (localException: Exception) {
                    from.setException(localException)
                }
            }
            else -> {
                val orchestrator = c as retrofit2.h_2.a_2.a
                val delegate = d as retrofit2.d_2<Any?>
                val throwable = e as Throwable
                delegate.a(orchestrator.`this$0`, throwable)
            }
        }
    }
}

package app.task

import android.util.Log
import androidx.fragment.app.strictmode.Violation
import com.applovin.exoplayer2.m.n_2
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.g_2
import com.facebook.appevents.h_2
import com.facebook.appevents.o_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.ByteString
import db.TaskEvent
import db.TaskEventHandler
import instrument.CrashShield
import model.ResultData
import purchase.PurchaseTracker
import request.CallbackOwner
import request.RequestBatch
import results.ResultHandler
import stream.ByteStringSink
import tasks.ExecutorTask
import tasks.RequestTask
import tasks.RequestTask.RequestTaskOwner
import worker.TaskSource

/**
 * The kind chooses the branch and the types that first and second are cast to. Mismatched
 * arguments throw ClassCastException when run. Any kind outside 0 to 9 is treated as a
 * TaskEventHandler and TaskEvent.
 */
class DispatchRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val msg= first as String
                val v = second as Violation
                // The violation is logged and then rethrown, so it ends whatever thread runs this.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $msg", v)
                throw v
            }
            1 -> {
                val item = second as n_2.a_2
                n_2.a_2.f(item, first as String)
            }
            2 -> {
                val callback = (first as RequestBatch.Callback)
                val owner = second as CallbackOwner
                (callback as RequestBatch.Handler).onComplete()
            }
            3-> {
                val token = first as AccessTokenAppIdPair
                val appEvent = second as o_2
                // Skipped while CrashShield flags g_2. Any Throwable from h_2.b goes to
                // CrashShield instead of propagating.
                if (CrashShield.isObjectCrashing(g_2::class.java)) return
                try {
                    h_2.b(token, appEvent)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(
                        g_2::class.java,
                        e
                    )
                }
            }
            4->{
                val purchaseTracker= first as PurchaseTracker
                val taskRunner=second as Runnable
                if (CrashShield.isObjectCrashing(PurchaseTracker::class.java)) return
                return try {
                    // Hands dispatch a copy of pendingTasks, so later changes to that collection
                    // do not affect this call.
                    purchaseTracker.dispatch(ArrayList(purchaseTracker.pendingTasks), taskRunner)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(PurchaseTracker::class.java, e)
                }
            }
            5->{
                val task = first as Runnable
                val owner = second as RequestTask.Listener
                // Only Exception fails the owner's task; an Error escapes without completing it.
                try {
                    task.run()
                    (owner as RequestTaskOwner).task.complete(null)
                } catch (ex: Exception) {
                    (owner as RequestTaskOwner).task.fail(ex)
                }
            }
            6->{
                val executor = (first as ExecutorTask)
                val runnable = second as Runnable
                // Ends with an exception whether or not the runnable fails.
                try {
                    runnable.run()
                } catch (e: Throwable) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            7->{
                val sink = first as ByteStringSink
                val message = second as ByteString
                sink.output.write(message)
            }
            8->{
                val handler = (first as ResultHandler)
                val result = (second as ResultData)
                handler.onResult(result)
            }
            9->{
                val source = first as TaskSource
                val tcs = second as TaskCompletionSource<Any?>
                // An Exception from source.result() becomes the task's exception instead of
                // escaping run.
                try {
                    tcs.setResult(source.result())
                } catch (ex: Exception) {
                    tcs.setException(ex)
                }
            }
            else-> {
                val handler = first as TaskEventHandler
                val event = second as TaskEvent

                handler.handle(event)
            }
        }
    }

    /**
     * Fixes kind 1 and swaps the arguments, so the string becomes first and the item second,
     * matching the casts in branch 1.
     */
    constructor(first: n_2.a_2, second: String) :this(1, second, first) {}
}

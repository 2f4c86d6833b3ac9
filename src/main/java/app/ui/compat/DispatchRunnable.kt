package app.ui.compat

import android.view.MotionEvent
import app.ads.AdFullScreenCallback
import app.ads.AdState
import app.backfill.IndexBackfiller
import app.util.StreamUtils
import com.applovin.exoplayer2.m.a.i_2
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.remote.Stream
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Logger
import java.io.InputStream

/**
 * Single Runnable type that picks its task by [kind]. [payload] must have the type that branch
 * casts it to, or run throws ClassCastException.
 */
class DispatchRunnable(
    val payload: Any,
    /** Selects the task that [run] performs on [payload]. */
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val v = payload as androidx.compose.ui.platform.a_2
                // The flag is cleared before the check, so it stays cleared even when the check
                // throws.
                v.r = false
                val event = v.q!!
                check(event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
                    "The ACTION_HOVER_EXIT event was not cleared."
                }
                v.t(event)
            }
            1 -> {
                val s = payload as AdState
                s.appOpenAd?.let { ad ->
                    ad.fullScreenContentCallback = AdFullScreenCallback(s)
                    ad.show(s.activity)
                }
            }
            2 -> StreamUtils.closeQuietly(payload as InputStream)
            3 -> i_2.a(payload as i_2)
            5 -> (payload as TextInputLayout).e.requestLayout()
            6 -> {
                val scheduler = payload as IndexBackfiller.Scheduler
                val backfiller = scheduler.outer
                // The transaction's result is cast to Int and logged as the number of documents
                // written.
                val written = backfiller.persistence.runTransaction(
                    "Backfill Indexes",
                    androidx.core.app.b_2(backfiller, 6),
                ) as Int
                Logger.a("IndexBackfiller", "Documents written: %s", written)
                // Each run schedules another kind-6 run with the same scheduler, so backfill
                // repeats after every BACKFILL_DELAY.
                scheduler.asyncQueue.a(
                    AsyncQueue.TimerId.INDEX_BACKFILL,
                    IndexBackfiller.BACKFILL_DELAY,
                    DispatchRunnable(scheduler, 6),
                )
            }
            else -> {
                // Kind 4 and any value not listed above reach this branch.
                val stream = payload as com.google.firebase.firestore.remote.a_2
                if (stream.c()) stream.i = Stream.State.Healthy
            }
        }
    }
}

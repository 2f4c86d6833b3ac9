/*
 * Logs Adjust session-tracking failures at debug level and carries a static compare helper that
 * Java callers can reach.
 */
package logging

import android.util.Log
import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.OnSessionTrackingFailedListener

/**
 * Adjust's session-failure listener (the failure is only logged), and the compare helper [compareNullsFirst].
 */
class SessionFailureLogger : OnSessionTrackingFailedListener {
    override fun onFinishedSessionTrackingFailed(value: AdjustSessionFailure) {
        Log.d("AppAdjust", "Session failure: $value")
    }

    companion object {
        /** Nulls first, then natural order. */
        @JvmStatic
        fun compareNullsFirst(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)
    }
}

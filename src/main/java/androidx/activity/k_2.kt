package androidx.activity

import android.util.Log

/** Small logging helpers of the network callbacks. */
object k_2 {
    /** Logs [e]'s message after [message] under [tag]. */
    @JvmStatic
    fun k(e: Throwable, message: StringBuilder, tag: String) {
        Log.e(tag, message.append(e.message).toString())
    }

    /**
     * Checks that a callback's call and response are there (a missing one throws, naming it) and
     * starts the log line with [prefix].
     */
    @JvmStatic
    fun i(call: Any?, callName: String, response: Any?, responseName: String, prefix: String): StringBuilder {
        if (call == null) throw NullPointerException("Parameter specified as non-null is null: $callName")
        if (response == null) throw NullPointerException("Parameter specified as non-null is null: $responseName")
        return StringBuilder(prefix)
    }
}

package logging

import android.util.Log

/** Logs an exception's message after a prefix, as the network callbacks do. */
object ErrorLogger {
    @JvmStatic
    fun logError(e: Throwable, message: StringBuilder, tag: String) {
        Log.e(tag, message.append(e.message).toString())
    }

    @JvmStatic
    fun log(e: Throwable, message: StringBuilder, tag: String) = logError(e, message, tag)
}

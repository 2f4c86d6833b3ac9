/*
 * Static helpers that build error log lines in a StringBuilder. startLine and dismissAndStartLine
 * return a builder that holds the prefix. logError and logErrorBody append the detail and write
 * the line at error level, so only those two write anything.
 */
package logging

import android.app.Dialog
import android.util.Log
import com.google.gson.Gson

/** Logs on the error paths of the network callbacks. */
object ErrorLogger {
    /** Logs [e]'s message after [message] under [tag]. */
    @JvmStatic
    fun logError(e: Throwable, message: StringBuilder, tag: String) {
        // append changes the builder that was passed in, so reusing a builder repeats its earlier
        // text. A null message is appended as the text null.
        Log.e(tag, message.append(e.message).toString())
    }

    /**
     * Checks that a callback's call and response are there (a missing one throws, naming it) and
     * starts the log line with [prefix].
     */
    @JvmStatic
    fun startLine(call: Any?, callName: String, response: Any?, responseName: String, prefix: String): StringBuilder {
        // call is checked before response, so when both are null the message names callName.
        if (call == null) throw NullPointerException("Parameter specified as non-null is null: $callName")
        if (response == null) throw NullPointerException("Parameter specified as non-null is null: $responseName")
        return StringBuilder(prefix)
    }

    /** Logs [errorBody] as JSON after [message] under [tag]; gives [gson] back. */
    @JvmStatic
    fun logErrorBody(gson: Gson, errorBody: Any?, message: StringBuilder, tag: String): Gson {
        // Gson writes a null errorBody as the text null.
        Log.e(tag, message.append(gson.toJson(errorBody)).toString())
        // Returns the same Gson instance that was passed in, so the caller can keep chaining with
        // it.
        return gson
    }

    /** Closes the progress dialog and starts the log line with [prefix]. */
    @JvmStatic
    fun dismissAndStartLine(dialog: Dialog, prefix: String): StringBuilder {
        // The dialog is dismissed before the builder is made, whatever the caller logs next.
        dialog.dismiss()
        return StringBuilder(prefix)
    }
}

package androidx.activity

import android.util.Log
import com.google.gson.Gson

/** Logging helper of the network callbacks. */
object b_2 {
    /** Logs [errorBody] as JSON after [message] under [tag]; gives [gson] back. */
    @JvmStatic
    fun c(gson: Gson, errorBody: Any?, message: StringBuilder, tag: String): Gson {
        Log.e(tag, message.append(gson.toJson(errorBody)).toString())
        return gson
    }
}

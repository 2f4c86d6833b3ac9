/*
 * Stand-in for the Facebook SDK's crash shield (not served here): nothing is marked as crashing,
 * and a throwable handed to it is logged.
 */
package crashshield

import android.util.Log

object CrashShield {
    @JvmStatic
    fun isCrashing(obj: Any): Boolean = false

    @JvmStatic
    fun handleCrash(obj: Any, throwable: Throwable) {
        Log.e("CrashShield", "caught in " + obj.javaClass.name, throwable)
    }
}

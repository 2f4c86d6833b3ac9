/*
 * Stand-in for the Facebook SDK's crash shield (not served here): nothing is marked as crashing,
 * and a throwable handed to it is logged.
 */
package com.facebook.internal.instrument.crashshield

import android.util.Log

object CrashShieldHandler {
    @JvmStatic
    fun isObjectCrashing(obj: Any): Boolean = false

    @JvmStatic
    fun handleThrowable(throwable: Throwable, obj: Any) {
        Log.e("CrashShield", "caught in " + obj.javaClass.name, throwable)
    }
}

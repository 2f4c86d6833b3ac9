/*
 * Attaches one throwable to another as a suppressed exception through reflection. The holder
 * object looks up Throwable's addSuppressed method that takes one Throwable, once, when the holder
 * is first used. addSuppressed then invokes that cached method.
 */
package app.exceptions

import java.lang.reflect.Method

open class ThrowableHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val addSuppressedMethod = SuppressedMethodHolder
            .addSuppressedMethod
        // If the lookup found no method, this call is skipped and nothing is attached.
        addSuppressedMethod?.invoke(cause, exception)
    }

    object SuppressedMethodHolder {
        val addSuppressedMethod: Method?

        private fun findAddSuppressed(): Method? =
            Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java }

        init {
            addSuppressedMethod = findAddSuppressed()
            // getSuppressed is looked up too, but the result is not kept
            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}

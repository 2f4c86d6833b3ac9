/*
 * Switches a Canvas between reordering and in-order drawing: on API 29 and above through the
 * public enableZ/disableZ, and below that through hidden Canvas methods found once by reflection
 * and cached in this object's fields. The first call below API 29 does the lookup, and later calls
 * only invoke the cached Method. A lookup that throws leaves its field null, which makes later
 * barrier calls do nothing.
 */
package app.drawing

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object BarrierReflector {
    /**
     * Cached insertReorderBarrier, or null if it has not been looked up yet or the lookup threw.
     */
    private var reorderBarrierMethod: Method? = null
    private var inorderBarrierMethod: Method? = null
    /**
     * Set after the first lookup attempt whether it succeeded or not, so the lookup is never
     * retried.
     */
    private var initialized: Boolean = false

    @SuppressLint("DiscouragedPrivateApi", "SoonBlockedPrivateApi", "PrivateApi")
    fun setBarrier(canvas: android.graphics.Canvas, reorder: Boolean) {
        // API 29 and above use enableZ/disableZ; the reflection path below only runs on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (reorder) canvas.enableZ() else canvas.disableZ()
        } else {
            if (!initialized) {
                try {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        // On API 28 the hidden methods are looked up through reflection on getDeclaredMethod itself.
                        val getDeclaredMethodMethod = Class::class.java.getDeclaredMethod(
                            "getDeclaredMethod",
                            String::class.java,
                            arrayOf<Class<Any>>().javaClass,
                        )
                        reorderBarrierMethod = getDeclaredMethodMethod.invoke(
                            Canvas::class.java,
                            "insertReorderBarrier",
                            arrayOf<Class<*>>(),
                        ) as Method?
                        inorderBarrierMethod = getDeclaredMethodMethod.invoke(
                            Canvas::class.java,
                            "insertInorderBarrier",
                            arrayOf<Class<*>>(),
                        ) as Method?
                    } else {
                        // On API 27 and below the hidden methods are looked up directly on Canvas.
                        reorderBarrierMethod =
                            Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                        inorderBarrierMethod =
                            Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                    }
                    // The methods are not public, so invoke needs this to get past the access
                    // check.
                    reorderBarrierMethod?.isAccessible = true
                    inorderBarrierMethod?.isAccessible = true
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                } catch (e: NoSuchMethodException) {
                }
                initialized = true
            }
            try {
                if (reorder) {
                    // The ?. skips the call when the lookup failed, so no NullPointerException is
                    // thrown.
                    reorderBarrierMethod?.invoke(canvas)
                }
                if (!reorder) {
                    inorderBarrierMethod?.invoke(canvas)
                }
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
        }
    }
}

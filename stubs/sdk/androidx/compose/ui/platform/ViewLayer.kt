/*
 * Stand-in for Compose UI's ViewLayer (not served here): a child view whose flag d says that the
 * layer has to be drawn again.
 */
package androidx.compose.ui.platform

import android.content.Context
import android.view.View

open class ViewLayer(context: Context) : View(context) {
    @JvmField
    var d: Boolean = false
}

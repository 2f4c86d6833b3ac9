/*
 * Maps a PointerIconSpec onto the view's pointer icon: NullPointerIconSpec clears it,
 * SystemPointerIconSpec picks that system type, and any other spec falls back to the arrow.
 */
package app.ui.compat

import android.os.Build
import android.view.PointerIcon
import android.view.View
import androidx.annotation.RequiresApi
import app.pointer.NullPointerIconSpec
import app.pointer.PointerIconSpec
import app.pointer.SystemPointerIconSpec

/** Sets the view's pointer icon from a [PointerIconSpec]. */
@RequiresApi(Build.VERSION_CODES.N)
object PointerIconHelper {
    @RequiresApi(Build.VERSION_CODES.N)
    fun applyPointerIcon(view: View, pointerIcon: PointerIconSpec) {
        val newIcon = when (pointerIcon) {
            is NullPointerIconSpec -> null
            is SystemPointerIconSpec -> PointerIcon.getSystemIcon(view.context, pointerIcon.type)
            else -> PointerIcon.getSystemIcon(view.context, PointerIcon.TYPE_ARROW)
        }
        // Assigns only when the icon differs, so an unchanged icon is not set again.
        if (view.pointerIcon != newIcon) {
            view.pointerIcon = newIcon
        }
    }
}

/*
 * Thin wrappers around the API 23 ViewStructure calls used to describe a virtual view tree, each
 * forwarding its arguments unchanged. A caller reserves slots with addChildCount, which returns
 * the index of the first new slot, then fills each slot through newChild and describes it with
 * setDimens and setId.
 */
package app.autofill

import android.os.Build
import android.view.ViewStructure
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
object ViewStructureHelper {
    @RequiresApi(Build.VERSION_CODES.M)
    fun addChildCount(structure: ViewStructure, num: Int): Int {
        return structure.addChildCount(num)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun newChild(structure: ViewStructure, index: Int): ViewStructure {
        return structure.newChild(index)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun setDimens(
        structure: ViewStructure,
        left: Int,
        top: Int,
        scrollX: Int,
        scrollY: Int,
        width: Int,
        height: Int,
    ) {
        structure.setDimens(left, top, scrollX, scrollY, width, height)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun setId(structure: ViewStructure, resId: Int, pkg: String?, type: String?, entry: String?) {
        structure.setId(resId, pkg, type, entry)
    }
}

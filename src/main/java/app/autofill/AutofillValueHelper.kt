/*
 * Thin wrappers around the API 26 ViewStructure and AutofillValue calls, each marked with
 * RequiresApi(O) so lint flags calls made without a version check. Callers pass the structure or
 * value in, and each method forwards to the matching platform property or setter, returning its
 * result unchanged.
 */
package app.autofill

import android.os.Build
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
object AutofillValueHelper {

    @RequiresApi(Build.VERSION_CODES.O)
    fun getAutofillId(structure: ViewStructure): AutofillId? {
        return structure.autofillId
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun isDate(value: AutofillValue): Boolean {
        return value.isDate
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun isList(value: AutofillValue): Boolean {
        return value.isList
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun isText(value: AutofillValue): Boolean {
        return value.isText
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun isToggle(value: AutofillValue): Boolean {
        return value.isToggle
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getTextValue(value: AutofillValue): CharSequence {
        return value.textValue
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) {
        structure.setAutofillHints(hints)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(parent, virtualId)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setAutofillType(structure: ViewStructure, type: Int) {
        structure.setAutofillType(type)
    }
}

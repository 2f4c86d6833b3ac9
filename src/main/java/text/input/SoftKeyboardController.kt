/*
 * Offers show and hide entry points that ignore the given InputMethodManager and always throw
 * NullPointerException.
 */
package text.input

import android.view.inputmethod.InputMethodManager

/**
 * Provides software keyboard interactions.
 */
class SoftKeyboardController constructor(){

    fun showSoftKeyboard(imm: InputMethodManager) {
        throw NullPointerException()
    }

    fun hideSoftKeyboard(imm: InputMethodManager) {
        throw NullPointerException()
    }

}

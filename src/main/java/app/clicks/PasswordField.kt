/*
 * A dispatcher calling refresh must allow for textView being null.
 */
package app.clicks

import android.widget.EditText

/** Target of ClickDispatcher kind 0: a password field whose visibility the click toggles. */
interface PasswordField {
    val textView: EditText?
    fun refresh()
}

/*
 * searchEditText is nullable, and ClickHandler kind 0 skips everything while it is null.
 */
package app.clicks

import android.widget.EditText

/** Target of ClickHandler kind 0: a search screen whose query the click clears. */
interface SearchFragment {
    val searchEditText: EditText?
    fun refreshSearch()
}

package app.callback

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.jalravia.mytracker.activity.AddZoneActivity

/**
 * Listener for keyboard search action in the zone search bar.
 * Triggers the geoLocate function and hides the soft input keyboard.
 */
class AddZoneEditorActionListener(
    private val activity: AddZoneActivity
) : TextView.OnEditorActionListener {

    /**
     * Only the search key is handled here. Every other action returns false, so the system applies
     * its default behaviour to it.
     */
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {

        // Checks if the search action key was pressed
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Normalizes spaces in query string and looks up the location
            activity.geoLocate(
                activity.binding.etSearchLocation.text
                    .trim()
                    .replace("\\s+".toRegex(), " ")
            )

            // Hides the on-screen keyboard
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                activity.binding.etSearchLocation.windowToken,
                0
            )
            // Returning true consumes the action. The query sent above is trimmed and its inner
            // whitespace collapsed, so "  new   york " becomes "new york".
            return true
        }

        return false
    }
}

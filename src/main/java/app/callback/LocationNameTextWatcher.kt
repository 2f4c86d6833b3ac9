/*
 * Logs a location_name_enter analytics event after each edit to the watched text; the text is
 * never read.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher
import app.analytics.Analytics
import com.jalravia.mytracker.MyApplication

class LocationNameTextWatcher : TextWatcher {
    /**
     * Runs once per change, so typing a five-letter name one key at a time logs five events.
     */
    override fun afterTextChanged(s: Editable) {
        Analytics.logEvent(MyApplication.instance, "location_name_enter")
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}

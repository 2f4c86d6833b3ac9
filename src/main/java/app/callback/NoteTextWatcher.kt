/*
 * Text watcher that logs a note_enter analytics event after every edit to the watched field; the
 * before-change and on-change callbacks are left empty.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher
import com.jalravia.mytracker.MyApplication

class NoteTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable) {
        app.analytics.Analytics.logEvent(MyApplication.instance, "note_enter")
    }
}

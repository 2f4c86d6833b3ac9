/*
 * Logs a phone_number_enter analytics event after each edit to the watched text; the text is never
 * read.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher
import app.analytics.Analytics
import com.jalravia.mytracker.MyApplication

class PhoneNumberTextWatcher : TextWatcher {
    /**
     * Runs once per change, so pasting a number logs one event, while typing ten digits logs ten.
     */
    override fun afterTextChanged(s: Editable) {
        Analytics.logEvent(MyApplication.instance, "phone_number_enter")
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}

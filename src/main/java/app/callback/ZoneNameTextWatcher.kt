package app.callback

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import app.analytics.Analytics
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddZoneActivity

/**
 * Watches changes in the zone name EditText.
 * Reports the input and shows a notice when the name reaches 60 characters.
 */
class ZoneNameTextWatcher(
    private val activity: AddZoneActivity
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) {
        // No action required before text changes
    }

    override fun onTextChanged(
        s: CharSequence?, start: Int, before: Int, count: Int
    ) {
        // No action required during text changes
    }

    /**
     * This runs after every edit, so the event is reported once per change, not once per name.
     */
    override fun afterTextChanged(s: Editable?) {
        // Reports the zone name entry event
        Analytics.logEvent(
            MyApplication.instance,
            "zone_name_enter"
        )

        // Shows a toast message when character limit is reached
        if (activity.binding.etZoneName.text.length == 60) {
            // Fires only when the length is exactly 60. This check doesn't block longer input.
            Toast.makeText(
                activity,
                activity.getString(R.string.zone_name_limit),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

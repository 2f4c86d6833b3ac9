/*
 * Saves the notification switch under IS_NOTIFICATION_SWITCH_ON. Turning it on saves true whether
 * or not permission is held. Without permission it also unchecks the switch and shows the
 * permission dialog, and turning it off saves false.
 */
package app.callback

import android.widget.CompoundButton
import com.jalravia.mytracker.activity.SettingsActivity

class NotificationSwitchListener(private val activity: SettingsActivity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        if (isChecked) {
            if (activity.hasNotificationPermission()) {
                activity.preferences!!.putBoolean("IS_NOTIFICATION_SWITCH_ON", true)
            } else {
                activity.preferences!!.putBoolean("IS_NOTIFICATION_SWITCH_ON", true)
                activity.binding.swNotification.isChecked = false
                activity.showPermissionDialog()
            }
        } else {
            activity.preferences!!.putBoolean("IS_NOTIFICATION_SWITCH_ON", false)
        }
    }
}

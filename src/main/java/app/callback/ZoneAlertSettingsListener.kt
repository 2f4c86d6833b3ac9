/*
 * On a dialog button press, opens the system app-details settings page for this app's package
 * through a package: URI. The button that was pressed is ignored.
 */
package app.callback

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.jalravia.mytracker.activity.ZoneAlertActivity

class ZoneAlertSettingsListener(val activity: ZoneAlertActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
    }
}

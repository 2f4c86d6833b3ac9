/*
 * Handles the accept button of the permission dialog. It logs an analytics event for each known
 * permission key ("location", "backgroundLocation", "notification"), logs nothing for any other
 * key, and then always hands the dialog to the callback's onAccept. It does not dismiss the dialog
 * itself.
 */
package app.location

import android.app.Dialog
import android.view.View

import app.analytics.Analytics

import com.jalravia.mytracker.MyApplication

class PermissionClickListener(
    val permission: String,
    val callback: PermissionDialog.Callback,
    val permissionDialog : Dialog,
    ) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (permission) {
            "location" -> {
                Analytics.logEvent(MyApplication.instance, "permission_location_accept")
            }
            "backgroundLocation" -> {
                Analytics.logEvent(MyApplication.instance, "permission_bg_location_accept")
            }
            "notification" -> {
                Analytics.logEvent(MyApplication.instance, "permission_notification_accept")
            }
        }
        callback.onAccept(permissionDialog)
    }
}

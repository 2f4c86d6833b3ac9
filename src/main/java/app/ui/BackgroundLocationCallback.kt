package app.ui

import android.Manifest
import android.app.Dialog
import androidx.core.app.ActivityCompat
import app.location.PermissionDialog

/**
 * Answers ZoneAlertFragment's background-location dialog: allowing asks the system for the
 * permission, reminding later only closes the dialog.
 */
class BackgroundLocationCallback(private val fragment: ZoneAlertFragment) : PermissionDialog.Callback {
    override fun onAccept(dialog: Dialog) {
        dialog.dismiss()
        ActivityCompat.requestPermissions(
            fragment.requireActivity(),
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            104
        )
    }

    override fun onRemindLater(dialog: Dialog) {
        dialog.dismiss()
    }
}

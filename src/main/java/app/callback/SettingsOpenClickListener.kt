/*
 * Dismisses the alert, then opens the system app-details settings page for this app, addressed by
 * a package URI built from context.packageName.
 */
package app.callback

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalravia.mytracker.activity.MainActivity

class SettingsOpenClickListener(
    private val alert: AlertDialog,
    private val context: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        alert.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
            Uri.fromParts("package", context.packageName, null)
        )
        context.startActivity(intent)
    }
}

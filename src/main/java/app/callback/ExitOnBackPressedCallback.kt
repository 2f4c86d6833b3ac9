/*
 * Handles the back button for MainActivity: while registered, it replaces the default back action
 * with a rate prompt or an exit confirmation, depending on a stored flag.
 */
package app.callback

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.MainActivity

/**
 * Passing true enables the callback at creation, so every back press reaches handleOnBackPressed
 * while it is registered.
 */
class ExitOnBackPressedCallback(private val activity: MainActivity) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.run {
            // The flag is reread from preferences on every press, so a rating stored elsewhere
            // takes effect on the next press; a missing key counts as not rated.
            isRated = prefs!!.getBoolean("IS_RATED", false)
            if (!isRated) {
                showRateDialog(true)
            } else {
                val builder = AlertDialog.Builder(this)
                val view = layoutInflater.inflate(R.layout.dialog_exit_app, null)
                builder.setView(view)
                val btnExit = view.findViewById<Button>(R.id.btnExit)
                val btnCancel = view.findViewById<Button>(R.id.btnCancel)
                btnExit.setOnClickListener(MainFriendRequestClickListener(this, 1))
                btnCancel.setOnClickListener(MainRealTimeClickListener(this, 1))

                exitDialog = builder.create()
                // Not cancelable, so back presses and outside taps do not close the exit dialog.
                exitDialog.setCancelable(false)
                exitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                exitDialog.show()
            }
        }
    }
}

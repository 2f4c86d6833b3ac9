/*
 * Shows a non-cancelable permission prompt with a caller-given title and description. Accept taps
 * go to PermissionClickListener, which logs the permission key and calls Callback.onAccept.
 * Remind-later taps go to DialogActionClickListener with the same callback and dialog. The dialog
 * is passed to each callback, so closing it is left to the callback.
 */
package app.location

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.qtonz.locationgps.phonetracker.R

import app.callback.DialogActionClickListener

object PermissionDialog {

    interface Callback {
        fun onAccept(dialog: Dialog)
        fun onRemindLater(dialog: Dialog)
    }

    @JvmStatic
    fun showPermissionDialog(
        context: Context,
        title: String,
        desc: String,
        permission: String,
        callback: Callback
    ) {

        val dialog = Dialog(context, R.style.Style_Dialog_Rounded_Corner)
        dialog.setContentView(R.layout.dialog_permission)
        // Back and outside taps cannot close the prompt; the user must choose one of the two
        // actions.
        dialog.setCancelable(false)
        // The lookups must follow setContentView, because before that the dialog has no views to
        // find.
        val tvDialogTitle = dialog.findViewById<TextView>(R.id.tvDialogTitle)
        val tvDialogDesc = dialog.findViewById<TextView>(R.id.tvDialogDesc)
        val btnAccept = dialog.findViewById<Button>(R.id.btnAccept)
        val tvRemindMeLater = dialog.findViewById<TextView>(R.id.tvRemindMeLater)

        tvDialogTitle.text = title
        tvDialogDesc.text = desc
        btnAccept.setOnClickListener(
            PermissionClickListener(
                permission,
                callback,
                dialog,
            ),
        )
        tvRemindMeLater.setOnClickListener(DialogActionClickListener(callback, dialog))
        dialog.show()
    }
}

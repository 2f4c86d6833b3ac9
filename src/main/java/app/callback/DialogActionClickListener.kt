/*
 * Routes clicks from three unrelated places through one listener. The integer type, fixed at
 * construction, picks a branch, and target and data are cast to whatever types that branch
 * expects. Type 0 closes an account-creation dialog and its activity. Type 1 opens location
 * history for a friend. Any other type hands a dialog to a permission callback.
 */
package app.callback

import android.app.Dialog
import android.content.Intent
import android.view.View
import adapters.FriendListAdapter
import app.location.PermissionDialog
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.LocationHistoryActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.model.GetFriend

class DialogActionClickListener : View.OnClickListener {

    /**
     * Selects the branch in onClick: only 0 and 1 are matched explicitly, and every other value
     * falls through to the permission-callback branch.
     */
    private val type: Int
    private val target: Any?
    private val data: Any?

    constructor(dialog: PermissionDialog.Callback, target: Dialog) : this(2, target, dialog)
    /**
     * The secondary constructor always passes type 2, so it lands in the else branch. In every
     * case, target and data must match the chosen branch's casts, or onClick throws
     * ClassCastException.
     */
    constructor(type: Int, target: Any?, data: Any?) {
        this.type = type
        this.target = target
        this.data = data
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val dialog = target as Dialog
                val activity = data as CreateNewAccountActivity
                dialog.dismiss()
                // When the activity was reached through a deep link, MainActivity is started
                // before finishing. Otherwise the activity only finishes.
                if (activity.fromDeepLink) {
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                    )
                }
                activity.finish()
            }

            1 -> {
                val adapter = target as FriendListAdapter
                val friend = data as GetFriend
                val context = adapter.context
                // The friend's code is passed to LocationHistoryActivity as the friendCode extra.
                context.startActivity(
                    Intent(context, LocationHistoryActivity::class.java)
                        .putExtra("friendCode", friend.friendCode)
                )
            }

            else -> {
                val dialog = target as Dialog
                val callback = data as PermissionDialog.Callback
                // The dialog is handed to onRemindLater and is not dismissed here.
                callback.onRemindLater(dialog)
            }
        }
    }
}

/*
 * Turns a tap on a row button into the matching action for one of three adapters, chosen by the
 * type code given at construction. Type 0 passes the friend and its position straight to the
 * FriendsAdapter callback. Type 1 builds a non-cancelable confirmation dialog for removing a
 * friend, and type 2 or higher builds one for deleting a zone. Each dialog's buttons get further
 * listeners that carry the adapter, item data, position and, for zones, the dialog itself.
 */
package adapters

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import com.jalravia.mytracker.model.ZoneAlertModel

/**
 * The type must match the adapter and data passed, because each branch casts them without checking
 * and a mismatch throws ClassCastException when the button is tapped.
 */
class FriendActionListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val data: Any,
    private val position: Int,
    private val type: Int  // 0: FriendsAdapter, 1: FriendListAdapter, otherwise: ZoneAlertAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (type) {
            0 -> {

                val friendsAdapter = adapter as FriendsAdapter
                // The position is the one captured when the listener was attached during binding.
                friendsAdapter.callback.toggleConnection(data as GetFriend, position)
            }

            1 -> {
                val friendAdapter = adapter as FriendListAdapter

                val friend = data as GetFriend
                val name = friend.friendName
                val code = friend.friendCode

                // Dialog
                val dialog = Dialog(friendAdapter.context, R.style.Style_Dialog_Rounded_Corner)
                // Kept on the adapter because the cancel handler below is given only the adapter,
                // not the dialog.
                friendAdapter.deleteDialog = dialog
                dialog.setContentView(R.layout.dialog_layout_conform_delete)
                // Back presses and outside touches do not close it, so only the two buttons'
                // listeners can end it.
                dialog.setCancelable(false)
                val txtMsg: TextView =
                    dialog.findViewById(R.id.tvDesc)
                val btnUnLink: Button =
                    dialog.findViewById(R.id.btnYes)
                val btnCancel: Button =
                    dialog.findViewById(R.id.btnNo)
                // The friend's name fills the placeholder in the confirmation string; the title
                // view keeps the layout's text.
                txtMsg.text = dialog.context.getString(R.string.are_you_sure_remove_friend, name)
                btnUnLink.text =
                    dialog.context.getString(R.string.yes_remove)
                btnCancel.text = dialog.context.getString(R.string.cancel)
                // Removal is keyed by the friend's code and position, with action code 0.
                btnUnLink.setOnClickListener(MemberClickListener(friendAdapter, code, position, 0))
                btnCancel.setOnClickListener(ClickHandler(friendAdapter, 13))
                dialog.show()
            }

            else -> {

                // ZoneAlertAdapter
                val zoneAdapter = adapter as ZoneAlertAdapter
                // Any type other than 0 or 1 lands here, so the adapter must be a
                // ZoneAlertAdapter.
                val zone = data as ZoneAlertModel

                // Dialog
                val dialog = Dialog(zoneAdapter.context, R.style.Style_Dialog_Rounded_Corner)
                dialog.setContentView(R.layout.dialog_layout_conform_delete)
                dialog.setCancelable(false)
                val txtTitle: TextView =
                    dialog.findViewById(R.id.tvTitle)
                val txtMsg: TextView =
                    dialog.findViewById(R.id.tvDesc)
                val btnDelete: Button =
                    dialog.findViewById(R.id.btnYes)
                val btnCancel: Button =
                    dialog.findViewById(R.id.btnNo)
                txtMsg.text = dialog.context.getString(R.string.are_you_sure_you_want_to_delete_zone)
                txtTitle.text =
                    dialog.context.getString(R.string.delete_zone)
                // The dialog is passed along so the delete action can close it; action code 1
                // selects the handler's behaviour.
                btnDelete.setOnClickListener(ActionClickListener(zoneAdapter, zone, position, dialog, 1))
                btnCancel.setOnClickListener(
                    app.clicks.HelpOrFeedbackClickListener(
                        dialog, 10
                    )
                )
                dialog.show()
            }
        }
    }
}

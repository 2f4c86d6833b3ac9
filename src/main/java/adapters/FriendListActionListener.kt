package adapters

import android.widget.Button
import com.jalravia.mytracker.model.GetFriend

/**
 * The actions of a row of FriendListAdapter (its presenter, FriendActionsHandler). The row
 * listeners call the on* names, which forward to the handler's methods.
 */
interface FriendListActionListener {
    fun toggleConnection(model: GetFriend, position: Int, btnDisconnect: Button)
    fun deleteFriend(position: Int, code: String)
    fun showLocation(model: GetFriend)

    fun onConnectionToggle(model: GetFriend, position: Int, btnDisconnect: Button) =
        toggleConnection(model, position, btnDisconnect)

    fun onDeleteFriend(position: Int, code: String) = deleteFriend(position, code)

    fun onNavigateClick(model: GetFriend) = showLocation(model)
}


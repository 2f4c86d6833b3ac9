/*
 * Three row actions: toggle connection with the row's disconnect button passed along, delete by
 * position and code, or show a location.
 */
package adapters

import android.widget.Button
import com.jalravia.mytracker.model.GetFriend

/**
 * The actions of a row of FriendListAdapter (its presenter, FriendActionsHandler).
 */
interface FriendListActionListener {
    fun toggleConnection(model: GetFriend, position: Int, btnDisconnect: Button)
    fun deleteFriend(position: Int, code: String)
    fun showLocation(model: GetFriend)
}


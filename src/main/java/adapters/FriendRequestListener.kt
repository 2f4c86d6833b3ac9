/*
 * Reject takes just the position and friend code; accept takes the whole friend and its position.
 */
package adapters

import com.jalravia.mytracker.model.GetFriend

/**
 * The accept and reject buttons of a FriendRequestAdapter row (FriendRequestHandler).
 */
interface FriendRequestListener {
    fun rejectRequest(position: Int, friendCode: String)
    fun acceptRequest(friend: GetFriend, position: Int)
}

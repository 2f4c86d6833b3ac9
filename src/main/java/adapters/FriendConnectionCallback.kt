/*
 * One callback taking the friend to hide and its row position in the list.
 */
package adapters

import com.jalravia.mytracker.model.GetFriend

/**
 * The disconnect button of a FriendsAdapter row (FriendConnectionListener): hides that friend.
 */
interface FriendConnectionCallback {
    fun toggleConnection(friend: GetFriend, pos: Int)
}

/*
 * A single callback whose friend may be null, so implementers must handle that case.
 */
package adapters

import com.jalravia.mytracker.model.GetFriend

/** Told which friend of the map's friend strip was tapped, and at which position. */
interface FriendClickListener {
    fun onFriendSelected(friend: GetFriend?, position: Int)
}


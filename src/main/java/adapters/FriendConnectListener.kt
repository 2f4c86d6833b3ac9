/*
 * One callback, given the friend to show again and that row's list position.
 */
package adapters

import com.jalravia.mytracker.model.GetFriend

/**
 * The connect button of an InvisibleUserAdapter row (FriendToggleHandler): shows a hidden friend
 * again.
 */
interface FriendConnectListener {
    fun onTrackingToggled(friend: GetFriend, position: Int)
}


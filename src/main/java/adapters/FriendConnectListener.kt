package adapters

import com.jalravia.mytracker.model.GetFriend

/**
 * The connect button of an InvisibleUserAdapter row (FriendToggleHandler): shows a hidden friend
 * again. The row listener calls onConnect.
 */
interface FriendConnectListener {
    fun onTrackingToggled(friend: GetFriend, position: Int)

    fun onConnect(friend: GetFriend, position: Int) = onTrackingToggled(friend, position)
}


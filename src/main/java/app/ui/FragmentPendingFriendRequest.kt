package app.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalravia.mytracker.activity.FriendRequestActivity

/**
 * The pending friend requests opened from the Friends tab: it shows the requests inbox
 * (FriendRequestActivity) and takes itself off the back stack, so Back returns to the list.
 */
class FragmentPendingFriendRequest : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(requireContext(), FriendRequestActivity::class.java))
        parentFragmentManager.popBackStack()
    }
}

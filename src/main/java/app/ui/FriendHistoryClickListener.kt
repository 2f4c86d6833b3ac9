/*
 * Opens LocationHistoryActivity for one friend, passing that friend's code as the "friendCode"
 * extra, then closes the bottom sheet that held the clicked view.
 */
package app.ui

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalravia.mytracker.activity.LocationHistoryActivity
import com.jalravia.mytracker.model.GetFriend

class FriendHistoryClickListener(val bottomSheetDialog: BottomSheetDialog, val fragment: RealTimeTrackingFragment, val friend: GetFriend) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(fragment.context, LocationHistoryActivity::class.java)
        intent.putExtra("friendCode", friend.friendCode)
        // Started through requireContext, so the fragment must still be attached or this call
        // throws.
        fragment.requireContext().startActivity(intent)
        bottomSheetDialog.dismiss()
    }

}

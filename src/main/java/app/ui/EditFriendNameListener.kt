/*
 * Opens CreateNewAccountActivity in edit mode for the chosen friend, passing code, display name
 * and list position as extras, then dismisses the bottom sheet it came from.
 */
package app.ui

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.model.GetFriend

class EditFriendNameListener(
    val position: Int,
    val bottomSheetDialog: BottomSheetDialog,
    val fragment: RealTimeTrackingFragment,
    val friend: GetFriend
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A nickname, when set, takes priority over the friend's own name.
        val name = if (friend.nickName != null) friend.nickName else friend.friendName
        val intent = Intent(fragment.context, CreateNewAccountActivity::class.java)
        intent.putExtra("code", friend.friendCode)
        intent.putExtra("name", name)
        intent.putExtra("position", position)
        intent.putExtra("isEdit", true)
        // requireContext throws if the fragment is no longer attached.
        fragment.requireContext().startActivity(intent)
        bottomSheetDialog.dismiss()
    }
}

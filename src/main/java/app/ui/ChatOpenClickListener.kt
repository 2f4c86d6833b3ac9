/*
 * Opens the chat screen for a friend picked in a RealTimeTrackingFragment bottom sheet, then
 * dismisses the sheet. When needed it first emits init-user on the socket. It passes the friend's
 * code, display name, list position and firebaseToken as extras.
 */
package app.ui

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONObject

class ChatOpenClickListener(
    private val position: Int,
    private val bottomSheetDialog: BottomSheetDialog,
    private val fragment: RealTimeTrackingFragment,
    private val friend: GetFriend
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Registers this user with the socket server through "init-user" before opening chat,
        // unless its code is already in onlineUserCodes.
        if (!MyApplication.mainActivity.onlineUserCodes.contains(fragment.myCode)) {
            val jsonobject = JSONObject()
            jsonobject.put("userCode", fragment.myCode)
            MyApplication.instance.socketRepository.emitEvent(
                "init-user", jsonobject.toString()
            )
        }
        // The nickname is the display name; friendName is used only when no nickname is set, so a
        // friend with both shows the nickname.
        var friendName = friend.nickName
        if (friendName == null) {
            friendName = friend.friendName
        }
        val intent = Intent(fragment.context, ChatMessageActivity::class.java)
        intent.putExtra("receiverCode", friend.friendCode)
        intent.putExtra("name", friendName)
        intent.putExtra("FriendPosition", position)
        intent.putExtra("firebaseToken", friend.firebaseToken)
        // requireContext throws if the fragment has detached by the time the click arrives.
        fragment.requireContext().startActivity(intent)
        bottomSheetDialog.dismiss()
    }
}

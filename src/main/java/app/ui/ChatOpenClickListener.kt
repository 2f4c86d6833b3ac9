package app.ui

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONObject
import app.ui.RealTimeTrackingFragment as MapFragment

class ChatOpenClickListener(
    private val position: Int,
    private val bsd: BottomSheetDialog,
    private val f: MapFragment,
    private val friend: GetFriend
) : View.OnClickListener {
    override fun onClick(view: View) {
        MapFragment.googleMap
        // Registers this user with the socket server through "init-user" before opening chat,
        // unless its code is already in onlineUserCodes.
        if (!MyApplication.mainActivity.onlineUserCodes.contains(f.myCode)) {
            val jsonobject = JSONObject()
            jsonobject.put("userCode", f.myCode)
            MyApplication.instance.socketRepository.emitEvent(
                "init-user", jsonobject.toString()
            )
        }
        // The nickname takes precedence; friendName is used only when the nickname is null.
        var friendName = friend.nickName
        if (friendName == null) {
            friendName = friend.friendName
        }
        val intent = Intent(f.context, ChatMessageActivity::class.java)
        intent.putExtra("receiverCode", friend.friendCode)
        intent.putExtra("name", friendName)
        intent.putExtra("FriendPosition", position)
        intent.putExtra("firebaseToken", friend.firebaseToken)
        f.requireContext().startActivity(intent)
        // The sheet closes after the chat screen is launched.
        bsd.dismiss()
    }
}

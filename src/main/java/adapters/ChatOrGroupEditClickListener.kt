/*
 * One row-click handler serves both the friend list and the group list, and its type decides
 * which. For a friend it first announces this device on the socket if needed, then starts
 * ChatMessageActivity. The extras are the friend's code, display name, row position and firebase
 * token. For a group it compares the device code with the group's admin code. It then either
 * starts EditGroupActivity with the group's name, code and position, or shows a toast.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.EditGroupActivity
import com.jalravia.mytracker.model.GetAllGroup
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONObject

/**
 * The type decides the casts. 0 expects FriendListAdapter with GetFriend; anything else expects
 * GroupAdapter with GetAllGroup. A mismatch throws ClassCastException.
 */
class ChatOrGroupEditClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val data: Any,
    val position: Int,
    val type: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val adapter = adapter as FriendListAdapter
                val friend = data as GetFriend
                
                // The online set is read fresh on every click, so init-user is emitted again on
                // each click while our code is absent from it.
                val onlineFriends = MyApplication.mainActivity.onlineUserCodes
                val myCode = adapter.myCode

                // If our own code is not in the online set, "init-user" is emitted with
                // {"userCode": myCode} before the chat opens.
                if (!onlineFriends.contains(myCode)) {
                    val userData = JSONObject().apply {
                        put("userCode", myCode)
                    }
                    MyApplication.instance.socketRepository.emitEvent(
                        "init-user",
                        userData.toString()
                    )
                }

                // The nickname, when set and not empty, becomes the chat title passed as "name".
                val receiverName = friend.nickName.takeUnless { it.isNullOrEmpty() } ?: friend.friendName
                val context: Context = adapter.context
                val intent = Intent(context, ChatMessageActivity::class.java).apply {
                    putExtra("receiverCode", friend.friendCode)
                    putExtra("name", receiverName)
                    // FriendPosition is the row index captured when this listener was built at
                    // bind time, not looked up at click time.
                    putExtra("FriendPosition", position)
                    putExtra("firebaseToken", friend.firebaseToken)
                }
                // No FLAG_ACTIVITY_NEW_TASK is set, so adapter.context must be an Activity
                // context.
                context.startActivity(intent)
            }

            else -> {
                val adapter = adapter as GroupAdapter
                val group = data as GetAllGroup
                // Only the group admin reaches EditGroupActivity; everyone else gets a short
                // toast.
                if (adapter.myCode == group.adminCode) {
                    // This is the same context rule as for the chat screen: no new-task flag is
                    // set, so the adapter's context has to be an Activity.
                    val context = adapter.context
                    val intent = Intent(context, EditGroupActivity::class.java)
                    intent.putExtra("GROUP_NAME", group.groupName)
                    intent.putExtra("GROUP_CODE", group.code)
                    intent.putExtra("POSITION", position)
                    context.startActivity(intent)
                } else {
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.only_admin_can_edit_name), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}

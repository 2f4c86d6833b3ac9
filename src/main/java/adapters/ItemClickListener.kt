/*
 * Turns a tap on a list row into either a callback or a new screen. The constructor stores the
 * adapter, the row item, the row index and an action code. onClick picks its branch from that code
 * alone and only then casts the adapter and the item. Action 0 forwards to the request adapter's
 * listener. The other two actions build an Intent from the item and start an activity with the
 * adapter's context.
 */
package adapters

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.model.GetAllGroup
import com.jalravia.mytracker.model.GetFriend

/**
 * Shared click handler. The action selects the branch, and adapter and item must match it (0:
 * FriendRequestAdapter and GetFriend; 1: FriendListAdapter and GetFriend; other: ChatGroupAdapter
 * and GetAllGroup). A mismatch makes the cast throw ClassCastException.
 */
class ItemClickListener: View.OnClickListener {
    private var action: Int = 0
    private lateinit var adapter: RecyclerView.Adapter<*>
    private var item: Any
    private var position: Int

    /**
     * Shortcut for friend-list rows that fixes the action to 1, so callers need not pass the code.
     */
    constructor(item : GetFriend, context: FriendListAdapter, position: Int) {
        this.adapter = context
        this.item = item
        this.position = position
        this.action = 1
    }
    constructor(adapter : RecyclerView.Adapter<*>,item: Any, position: Int, action:Int) {
        this.adapter = adapter
        this.item = item
        this.position = position
        this.action = action
    }

    override fun onClick(v: View?) {
        when(action){
            0->{
                //Accept Request
                val adapter = adapter as FriendRequestAdapter
                val item = item as GetFriend
                // position is the index captured when the listener was made at bind time; it is
                // not re-read on click.
                adapter.listener.acceptRequest(
                    item,
                    position
                )
            }
            1->{
                val item = item as GetFriend
                val adapter = adapter as FriendListAdapter
                val context = adapter.context
                // Only null falls back to friendName; an empty nickName is still sent as the name.
                val nick: String? = if (item.nickName != null) item.nickName else item.friendName
                val intent = Intent(context, CreateNewAccountActivity::class.java)
                intent.putExtra("code", item.friendCode)
                intent.putExtra("name", nick)
                intent.putExtra("position", position)
                intent.putExtra("isEdit", true)
                context.startActivity(intent)
            }
            else->{
                val adapter = adapter as ChatGroupAdapter
                val item = item as GetAllGroup

                val context = adapter.context
                val intent = Intent(context, GroupChatActivity::class.java)
                // These extra keys (GroupCode, GroupName, GroupPosition) differ from those used in
                // action 1, and the receiving activity has to read these exact names.
                intent.putExtra("GroupCode", item.code)
                intent.putExtra("GroupName", item.groupName)
                intent.putExtra("GroupPosition", position)
                context.startActivity(intent)
            }
        }
    }
}

/*
 * Routes a tap on a friend's navigate control or on a group row. Action 0 hands the GetFriend to
 * the adapter's presenter through showLocation. Any other action opens GroupChatActivity for a
 * GetAllGroup.
 */
package adapters

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.model.GetAllGroup
import com.jalravia.mytracker.model.GetFriend

class ListClickListener(
    private val holder: RecyclerView.Adapter<*>,
    private val item:Any,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 0 expects a GetFriend from a FriendListAdapter; any other action expects a GetAllGroup from
        // a GroupAdapter. A mismatched pairing throws ClassCastException.
        when(action){
            0->{
                val viewItem=item as GetFriend
                val viewHolder=holder as FriendListAdapter
                viewHolder.presenter.showLocation(viewItem)
            }
            else->{
                val viewItem=item as GetAllGroup
                val groupAdapter=holder as GroupAdapter
                // The group adapter's context starts the activity. The group's code, name and list
                // position go along as the extras "GroupCode", "GroupName" and "GroupPosition".
                val intent=Intent(groupAdapter.context, GroupChatActivity::class.java)
                intent.putExtra("GroupCode",viewItem.code)
                intent.putExtra("GroupName",viewItem.groupName)
                intent.putExtra("GroupPosition",position)
                groupAdapter.context.startActivity(intent)
            }
        }
    }
}

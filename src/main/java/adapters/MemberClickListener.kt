package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalravia.mytracker.model.MemberModel

class MemberClickListener(
    private val holder: RecyclerView.Adapter<*>,
    private val item:Any,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action){
            0->{
                // For action 0 the item is a String handed to deleteFriend. deleteDialog is
                // lateinit, so it must be assigned before this click.
                val viewItem=item as String
                val viewHolder=holder as FriendListAdapter
                viewHolder.presenter.deleteFriend(position,viewItem)
                viewHolder.deleteDialog.dismiss()
            }
            else->{
                val viewItem=item as MemberModel
                val viewHolder=holder as CircleMemberAdapter
                // The listener gets the previous selection before it is overwritten with this row.
                viewHolder.listener.onMemberSelected(viewItem,viewHolder.selectedPosition)
                viewHolder.selectedPosition=position
            }
        }
    }

}

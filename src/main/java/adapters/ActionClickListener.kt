package adapters

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalravia.mytracker.model.GetFriend
import com.jalravia.mytracker.model.ZoneAlertModel

class ActionClickListener(
    private val holder: RecyclerView.Adapter<*>,
    private val item:Any,
    private val position: Int,
    private val dialogInst:Any,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // For action 0, dialogInst is the row's view holder, passed so the presenter can update its
        // disconnect button. Otherwise it is the zone's delete Dialog.
        when(action){
            0->{
                val viewItem=item as GetFriend
                val viewHolder=holder as FriendListAdapter
                val dialog=dialogInst as FriendListAdapter.FriendViewHolder
                viewHolder.presenter.toggleConnection(viewItem,position,dialog.disconnectButton)
            }
            else->{
                val viewItem=item as ZoneAlertModel
                val viewHolder=holder as ZoneAlertAdapter
                val dialog=dialogInst as Dialog
                viewHolder.listener.onDeleteZone(viewItem,position)
                // Dismissed only after the delete callback has returned.
                dialog.dismiss()
            }
        }
    }
}

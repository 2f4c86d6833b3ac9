/*
 * Handles the second button on a friend row. Action 0 treats the adapter as FriendRequestAdapter
 * and rejects by position and friend code. Any other action treats it as InvisibleUserAdapter and
 * passes the whole item.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalravia.mytracker.model.GetFriend

class RequestClickListener: View.OnClickListener {
    private var action: Int = 0
    private lateinit var adapter: RecyclerView.Adapter<*>
    private var item: GetFriend
    private var position: Int

    constructor(adapter : RecyclerView.Adapter<*>,item: GetFriend, position: Int, action:Int) {
        this.adapter = adapter
        this.item = item
        this.position = position
        this.action = action
    }

    override fun onClick(v: View?) {
        when(action){
            0->{
                //Reject Request
                val adapter = adapter as FriendRequestAdapter
                // A mismatched adapter type throws ClassCastException at click time, not at
                // construction.
                adapter.listener.rejectRequest(position,item.friendCode)
            }
            else->{
                //connect request
                val adapter = adapter as InvisibleUserAdapter
                adapter.connectListener.onTrackingToggled(item,position)
            }
        }
    }
}

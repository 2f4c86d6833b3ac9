/*
 * Handles a tap on a FriendOnMapAdapter row: after a one-second guard, it makes that row the
 * single selection, rebinds all rows and reports the friend and position to the adapter's
 * listener.
 */
package adapters

import android.os.SystemClock
import android.view.View
import com.jalravia.mytracker.model.GetFriend

class FriendItemClickListener
    (
    val adapter: FriendOnMapAdapter,
    val holder: FriendOnMapAdapter.FriendOnMapViewHolder,
    val position: Int,
    val friend: GetFriend

) : View.OnClickListener {
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000L) return
        adapter.lastClickTime = SystemClock.elapsedRealtime()

        // notifyDataSetChanged makes onBindViewHolder reset isSelected from selectedPosition, so
        // the clicked row ends up selected whatever this toggle set.
        holder.bgImage.isSelected = !holder.bgImage.isSelected
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()

        adapter.selectionListener.onFriendSelected(friend, position)
    }
}

/*
 * Shows friends as a row of tinted initial badges for a map screen and tracks one selected row.
 * onBindViewHolder sets each badge's initial, tint and selected state and gives the row a
 * FriendItemClickListener. That listener writes selectedPosition and lastClickTime back into this
 * adapter, calls notifyDataSetChanged and then calls selectionListener. Selection state therefore
 * lives in this adapter, not in the views, and every rebind restores it.
 */
package adapters

import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import app.location.LocationPrefs
import app.ui.FriendItemListener
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import java.util.ArrayList
import java.util.Locale

class FriendOnMapAdapter(
    val context: Context,
    val friends: ArrayList<GetFriend>,
    selectionListener: FriendItemListener
) : RecyclerView.Adapter<FriendOnMapAdapter.FriendOnMapViewHolder>() {

    /**
     * This assignment compiles only because FriendItemListener is usable as a
     * FriendClickListener.
     */
    val selectionListener: FriendClickListener = selectionListener

    val progressDialog = ProgressDialog(context)
    /**
     * A value of -1 means no row is selected, and only the row whose index equals this value shows
     * as selected.
     */
    var selectedPosition = -1
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, shared by every row's
     * listener for the one-second guard.
     */
    var lastClickTime = 0L

    /**
     * The same seven tints as the chat list, so position 8 gets 8 % 7 = 1, the second color.
     */
    val bgColors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_3,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )

    init {
        FirebaseDatabase.getInstance()
            .getReference()
            .child("Users")

        LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")
    }

    override fun getItemCount(): Int = friends.size

    override fun onBindViewHolder(holder: FriendOnMapViewHolder, position: Int) {

        val friend = friends[position]

        val selected = (selectedPosition == position)
        // Set on every bind so that a recycled view does not keep another row's selection.
        holder.bgImage.isSelected = selected

        val firstNameValue = friend.nickName
        // The nickname is preferred for the initial; an empty one falls back to the friend name.
        if (!firstNameValue.isNullOrEmpty()) {
            val firstLetter = firstNameValue.first().toString().uppercase(Locale.getDefault())
            holder.nameText.text = firstLetter

        } else {
            val firstLetter = friend.friendName.first().toString().uppercase(Locale.getDefault())
            holder.nameText.text = firstLetter

        }

        val bgRes = bgColors[position % bgColors.size]
        holder.nameText.backgroundTintList =
            ContextCompat.getColorStateList(context, bgRes)
        // The listener holds this holder and position, so a list change without a rebind leaves it
        // with the old index.
        holder.itemView.setOnClickListener(
            FriendItemClickListener(
                this, holder,
                position, friend
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendOnMapViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_layout_friend_on_map_list, parent, false)
        progressDialog.apply {
            setMessage(this@FriendOnMapAdapter.context.resources.getString(R.string.please_wait))
        }

        return FriendOnMapViewHolder(view)
    }

    class FriendOnMapViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameText: TextView = view.findViewById(R.id.tvProfileText)
        val bgImage: ImageView = view.findViewById(R.id.ivBgRounded)
    }


}

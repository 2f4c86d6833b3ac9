/*
 * Binds each GetFriend in invisibleList to a row showing a coloured initial badge, the display
 * name and the friend code, and attaches a RequestClickListener to the row's connect button.
 * onCreateViewHolder inflates the row and looks up its four views once, and onBindViewHolder fills
 * them for the given position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import java.util.Locale
import app.location.LocationPrefs
import androidx.core.content.ContextCompat
import app.ui.FriendToggleHandler

/**
 * Lists friends from invisibleList. Each row's connect button gets its own RequestClickListener for
 * that friend and position.
 */
class InvisibleUserAdapter(
    val context: Context,
    val invisibleList: ArrayList<GetFriend>,
    connectListener: FriendToggleHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val connectListener: FriendConnectListener = connectListener

    init {
        // MY_CODE is read here but its value is not kept
        LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")
    }

    // ek common list profile colors ke liye
    val profileColors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_3,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )

    override fun getItemCount() = invisibleList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast succeeds because onCreateViewHolder only ever returns InvisibleUserViewHolder.
        holder as InvisibleUserViewHolder
        val friend = invisibleList[position]

        // The nickname is used when it is set; a null nickName falls back to friendName.
        val nick = if (friend.nickName != null) friend.nickName else friend.friendName
        // The badge always takes its letter from friendName, even when a nickname is shown;
        // first() throws on an empty friendName.
        val initials = friend.friendName.first().toString().uppercase(Locale.getDefault())

        // ---- Profile name splash ----
        holder.profileText.text = initials

        // Colours cycle by position through the seven entries, so position 9 gives 9 % 7 = 2,
        // which is profile_bg_color_3, and rows 2 and 9 share a colour.
        val colorRes = profileColors[position % profileColors.size]
        val csl = ContextCompat.getColorStateList(context, colorRes)
        holder.profileText.backgroundTintList = csl

        // ---- User details ----
        holder.userName.text = nick
        // No space is inserted after the colon, so code ABC shows as "Code:ABC".
        holder.userCode.text = "Code:" + friend.friendCode

        // ---- Connect button ----
        holder.connectButton.setOnClickListener(RequestClickListener(this, friend, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_layout_invisible_user_item, parent, false)
        return InvisibleUserViewHolder(view)
    }

    class InvisibleUserViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val profileText: TextView = itemView.findViewById(R.id.tvProfileText)
        val userName: TextView = itemView.findViewById(R.id.tvUserName)
        val userCode: TextView = itemView.findViewById(R.id.tvUserCode)
        val connectButton: Button = itemView.findViewById(R.id.btnConnectFriend)
    }
}

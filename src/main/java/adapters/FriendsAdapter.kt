/*
 * Binds a list of connected friends to rows that show an initial badge, a name, a code and a
 * disconnect button. Each badge is tinted from a fixed cycle of seven color resources picked by
 * row position. A tap on disconnect goes through FriendActionListener with type 0, which calls
 * this adapter's public callback with the friend and the position it was bound at.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.FriendConnectionListener
import app.location.LocationPrefs
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import java.util.Locale

class FriendsAdapter(
    private val context: Context,
    private val friends: ArrayList<GetFriend>,
    listener: FriendConnectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds color resource IDs, not resolved colors; the tint is resolved from the context when a
     * row is bound.
     */
    private val colors = IntArray(7)
    /**
     * Public so FriendActionListener can reach it after casting the adapter.
     */
    val callback: FriendConnectionCallback = listener

    init {
        LocationPrefs.fromContext(context).prefs.getString(
            /* key = */ "MY_CODE",
            /* defValue = */ "")
        colors[0] = R.color.profile_bg_color_1
        colors[1] = R.color.profile_bg_color_2
        colors[2] = R.color.profile_bg_color_3
        colors[3] = R.color.profile_bg_color_4
        colors[4] = R.color.profile_bg_color_5
        colors[5] = R.color.profile_bg_color_6
        colors[6] = R.color.profile_bg_color_7
    }

    override fun getItemCount(): Int = friends.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userHolder = holder as FriendViewHolder

        val friend = friends[position]

        val name = friend.friendName
        val code = friend.friendCode
        // Throws NoSuchElementException if a friend's name is empty, so names must have at least
        // one character.
        val initial = name.first().toString().uppercase(Locale.getDefault())

        userHolder.initialView.text = initial
        userHolder.nameView.text = name
        userHolder.codeView.text = code

        // The badge tint repeats every seven rows, for example position 9 gives 9 % 7 = 2 and
        // profile_bg_color_3.
        val bgColor = colors[position % colors.size]
        userHolder.initialView.backgroundTintList = ContextCompat.getColorStateList(context, bgColor)

        // A new listener is made on each bind so that it holds the current friend and position.
        userHolder.disconnectButton.setOnClickListener(FriendActionListener(this, friend, position, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_layout_connected_friend, parent, false)
        return FriendViewHolder(view)
    }

    private class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val initialView: TextView = view.findViewById(R.id.tvProfileText)
        val nameView: TextView = view.findViewById(R.id.tvUserName)
        val codeView: TextView = view.findViewById(R.id.tvUserCode)
        val disconnectButton: Button = view.findViewById(R.id.btnDisconnectedFriend)
    }
}

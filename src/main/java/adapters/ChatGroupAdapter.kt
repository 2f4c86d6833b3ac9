/*
 * Turns a list of groups into chat rows, each showing the group name, a tinted circle with its
 * first letter, and the last message with who sent it. The device's own code is read once, when
 * the adapter is built, so a later change to MY_CODE is not seen here. onCreateViewHolder always
 * inflates the same row layout into a ChatViewHolder. onBindViewHolder then fills that holder and
 * hooks it to an ItemClickListener of type 2.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetAllGroup
import java.util.Locale
import app.location.LocationPrefs
import androidx.core.content.ContextCompat

/**
 * Lists groups as chat rows. The last message is prefixed "You" when its sender code equals the
 * MY_CODE stored for this device, and with the raw sender code otherwise.
 */
class ChatGroupAdapter(
    val context: Context,
    val groups: ArrayList<GetAllGroup>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // yahan jo code aata hai wo uske hisaab se name/You compare karenge
    val myCode: String =
        LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "") ?: ""

    /**
     * Seven background tints, picked by row position modulo seven; CircleMemberAdapter cycles the
     * same seven colours.
     */
    val profileColors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_3,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )

    override fun getItemCount() = groups.size

    /**
     * Every bind hides the dot and sets the message line, tint, name and initial, and it replaces
     * the click listener. A recycled row therefore keeps nothing from the group it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder always returning ChatViewHolder.
        holder as ChatViewHolder

        // Group screen me dot nahi dikhana
        holder.statusView.visibility = View.GONE

        val group = groups[position]

        // ✅ last message sender handle
        val senderCode = group.lastMessageSenderCode
        // Exact, case-sensitive match against the stored code.
        val isMine = senderCode == myCode

        holder.lastMessage.text = if (isMine) {
            "You : " + group.lastMessage
        } else {
            // Other senders show by code, not name. For example, sender "AB12" with message "hi"
            // reads "AB12 : hi".
            senderCode + " : " + group.lastMessage
        }

        // Colors cycle
        val colorRes = profileColors[position % profileColors.size]
        // The seven tints cycle by position, so position 9 uses profile_bg_color_3.
        val csl = ContextCompat.getColorStateList(context, colorRes)
        holder.profileText.backgroundTintList = csl

        holder.friendName.text = group.groupName
        // groupName must be non-empty, since first() throws on an empty string. The device locale
        // decides the uppercasing.
        holder.profileText.text =
            group.groupName.first().toString().uppercase(Locale.getDefault())

        // The position is captured when the row is bound, so the listener keeps the index the row
        // had at its last bind.
        holder.itemView.setOnClickListener(ItemClickListener(this, group, position, 2))
    }

    /**
     * viewType is ignored, so every row inflates row_layout_chat_with_your_friends. attachToRoot
     * false leaves adding the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_layout_chat_with_your_friends, parent, false)
        return ChatViewHolder(view)
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values.
     */
    class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileText: TextView = view.findViewById(R.id.tvProfileText)
        val friendName: TextView = view.findViewById(R.id.tvFriendName)
        val lastMessage: TextView = view.findViewById(R.id.tvLastMessage)

        init {
            // tvDate is looked up but not used in this list
            view.findViewById<TextView>(R.id.tvDate)
        }

        val statusView: View = view.findViewById(R.id.viewStatus)
    }
}

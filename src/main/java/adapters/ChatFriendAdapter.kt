/*
 * Fills a RecyclerView of chat friends. Each row shows a display name, its capital initial on a
 * tinted badge, an unread dot, the last message with a sender prefix, an online or offline mark
 * from the codes held by MyApplication.mainActivity, and the chat entry day. onCreateViewHolder
 * inflates a row and caches its views in ChatFriendViewHolder. onBindViewHolder then fills those
 * views from the friends list at that position and attaches a click listener that holds the
 * position and the friend. showNoInternetDialog is separate from binding: it builds a cancelable
 * dialog, keeps it in internetDialog and shows it.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewClickListener
import app.clicks.ClickHandler
import app.location.LocationPrefs
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ChatFriendAdapter(
    val context: Context,
    activity: FragmentActivity,
    val friends: ArrayList<GetFriend>,
    val callback: ChatActionListener,
) : RecyclerView.Adapter<ChatFriendAdapter.ChatFriendViewHolder>() {


    /**
     * Assigned only by showNoInternetDialog, so reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var internetDialog: AlertDialog
    /**
     * Every bind shares this scratch set and clears and refills it for its row, so it holds only
     * the codes from the latest bind.
     */
    val onlineCodes = LinkedHashSet<String>()
    /**
     * Read once when the adapter is built, so a later change to MY_CODE does not reach this
     * adapter.
     */
    val myCode = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")
    /**
     * Seven tints chosen by position modulo 7, so rows 2 and 9 share the third color.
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

    fun showNoInternetDialog() {
        val normalBuilder = AlertDialog.Builder(context)

        normalBuilder.setCancelable(true)

        val view = View.inflate(context, R.layout.dialog_no_internet, null)

        val ivClose = view.findViewById<AppCompatImageView>(R.id.ivClose)
        val btnAction = view.findViewById<AppCompatButton>(R.id.btnTryAgain)
        btnAction.text = context.resources.getString(R.string.okay)
        // Both controls get this adapter and a numeric code, and each listener class decides what
        // its code does.
        btnAction.setOnClickListener(ViewClickListener(this, 9))
        ivClose.setOnClickListener(ClickHandler(this, 12))
        normalBuilder.setView(view)
        internetDialog = normalBuilder.create()
        // The transparent window background lets the inflated layout's own edges show in place of
        // the default dialog frame.
        internetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        internetDialog.show()
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    override fun onBindViewHolder(holder: ChatFriendViewHolder, position: Int) {
        val friend = friends[position]
        Log.e("RetrofitResponce", "onBindViewHolder: $friend")
        // Any positive unrealMessageCount shows the dot, and zero or less hides it.
        if (friend.unrealMessageCount > 0) {
            holder.unreadDot.visibility = View.VISIBLE
        } else {
            holder.unreadDot.visibility = View.GONE
        }
        // The nickname wins when present and not empty.
        val friendName = friend.nickName.takeUnless { it.isNullOrEmpty() } ?: friend.friendName
        holder.friendName.text = friendName
        // The initial comes from the chosen name, which needs at least one character for first().
        val firstLetter = friendName.first().toString().uppercase(Locale.getDefault())
        holder.profileText.text = firstLetter


        if (friend.lastMessage.isNotEmpty()) {
            holder.lastMessage.visibility = View.VISIBLE
            // The prefix is "You:" when the stored MY_CODE sent the message. Otherwise it is the
            // friendName field and a colon, even when a nickname is shown above.
            val showMessage = if (friend.messageSenderCode == myCode) {
                "You: ${friend.lastMessage}"
            } else {
                "${friend.friendName}: ${friend.lastMessage}"
            }
            holder.lastMessage.text = showMessage
        } else {
            holder.lastMessage.visibility = View.GONE
        }

        val bgRes = bgColors[position % bgColors.size]
        holder.profileText.backgroundTintList = ContextCompat.getColorStateList(context, bgRes)

        // Online status is a membership test on codes from
        // MyApplication.mainActivity.onlineUserCodes, taken afresh on each bind.
        onlineCodes.clear()
        onlineCodes.addAll(MyApplication.mainActivity.onlineUserCodes)
        val isOnLine = onlineCodes.contains(friend.friendCode);

        if (isOnLine) {
            holder.statusView.setBackgroundResource(R.drawable.bg_rounded_solid_online)
        } else {
            holder.statusView.setBackgroundResource(R.drawable.bg_rounded_solid_offline)
        }

        val dateText = friend.chatEnterTime

        // Empty or whitespace-only text hides the date view.
        if (dateText.isEmpty() || dateText.isBlank()) {
            holder.dateText.visibility = View.GONE
        } else {
            holder.dateText.visibility = View.VISIBLE
            // 'Z' is matched as a literal, so the zone is set to UTC, in which the server sends times.
            // Text in any other shape makes parse throw ParseException.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            // The output is the two-digit day followed directly by the locale's short month name.
            // It uses the device's default time zone, because this format's zone is not set.
            val outputFormat = SimpleDateFormat("ddMMM", Locale.getDefault())

            val date = inputFormat.parse(dateText)
            holder.dateText.text = outputFormat.format(date)
        }


        // Each bind makes a new listener that holds this position and friend, and the position
        // stays as bound until the row is bound again.
        holder.itemView.setOnClickListener(MultiActionClickListener(position, this, friend, 0))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatFriendViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_layout_chat_with_your_friends, parent, false)
        return ChatFriendViewHolder(view)
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding only sets values.
     */
    class ChatFriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileText: TextView = view.findViewById(R.id.tvProfileText)
        val friendName: TextView = view.findViewById(R.id.tvFriendName)
        val lastMessage: TextView = view.findViewById(R.id.tvLastMessage)
        val dateText: TextView = view.findViewById(R.id.tvDate)
        val statusView: View = view.findViewById(R.id.viewStatus)
        val unreadDot: ImageView = view.findViewById(R.id.ivUnreadDot)

    }

}

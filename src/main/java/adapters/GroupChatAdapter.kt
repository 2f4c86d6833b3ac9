/*
 * Displays group chat messages in two row styles: messages whose sender code equals the locally
 * stored code use the send layout, all others the receive layout. getItemViewType picks the style,
 * onCreateViewHolder inflates the matching layout and fills the holder's lateinit binding before
 * returning it, and onBindViewHolder writes sender name, text and initial into it. Colors are
 * handed out per sender on first bind from two parallel rotations and remembered in maps for the
 * adapter's lifetime, so a sender keeps the same colors while scrolling.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.RowLayoutGroupChatSendBinding
import app.binding.RowLayoutGroupChatReceiveBinding
import app.location.LocationPrefs
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GroupChatModel

import java.util.Locale

class GroupChatAdapter(
    private val context: Context,
    private val messages: ArrayList<GroupChatModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared against each message's senderCode to split own messages from everyone else's.
     */
    private val myCode: String = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")!!

    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder; any value other
     * than SEND builds a receive row.
     */
    private val SEND = 1
    private val RECEIVE = 2

    // Profile colors for icons
    private val profileColors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )
    /**
     * Next slot to hand out; advanced modulo the array size so it wraps after the sixth new
     * sender.
     */
    private var profileColorIndex = 0

    // Chat bubble colors
    private val chatColors = intArrayOf(
        R.color.chat_bg_color_1,
        R.color.chat_bg_color_2,
        R.color.chat_bg_color_4,
        R.color.chat_bg_color_5,
        R.color.chat_bg_color_6,
        R.color.chat_bg_color_7
    )
    private var chatColorIndex = 0

    /**
     * Sender code to color resource, filled lazily and never cleared, so assignments follow the
     * order in which senders are first bound, which depends on scrolling rather than on message
     * order.
     */
    private val senderProfileColors = mutableMapOf<String, Int>()
    private val senderChatColors = mutableMapOf<String, Int>()

    override fun getItemViewType(position: Int): Int {
        return if (messages[position].senderCode == myCode) SEND else RECEIVE
    }

    private fun getProfileColor(senderCode: String): Int {
        // A new sender takes the current slot and the index moves on: with six colors the first
        // sender gets profile_bg_color_1, the third profile_bg_color_4, and the seventh wraps back
        // to profile_bg_color_1.
        if (!senderProfileColors.containsKey(senderCode)) {
            senderProfileColors[senderCode] = profileColors[profileColorIndex]
            profileColorIndex = (profileColorIndex + 1) % profileColors.size
        }
        return senderProfileColors[senderCode]!!
    }

    /**
     * Mirrors getProfileColor. Both are called together for every bound message, so the two
     * indexes stay in step and a sender given profile_bg_color_k also gets chat_bg_color_k.
     */
    private fun getChatColor(senderCode: String): Int {
        if (!senderChatColors.containsKey(senderCode)) {
            senderChatColors[senderCode] = chatColors[chatColorIndex]
            chatColorIndex = (chatColorIndex + 1) % chatColors.size
        }
        return senderChatColors[senderCode]!!
    }

    inner class SendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set inside onCreateViewHolder's apply block before the holder is returned; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var binding: RowLayoutGroupChatSendBinding
    }

    inner class ReceiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: RowLayoutGroupChatReceiveBinding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SEND) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_layout_group_chat_send, parent, false)

            SendViewHolder(view).apply {
                // Each required child missing from the inflated layout throws a
                // NullPointerException naming its resource id.
                val tvMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tvMessage)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvMessage)
                    )
                val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tvName)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName)
                    )
                val tvProfileText = ViewBindings.findChildViewById<TextView>(view, R.id.tvProfileText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvProfileText)
                    )
                binding = RowLayoutGroupChatSendBinding(tvMessage, tvName, tvProfileText)
            }
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_layout_group_chat_receive, parent, false)

            ReceiveViewHolder(view).apply {
                val llNameMessageContainer =
                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNameMessageContainer)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                view.resources.getResourceName(R.id.llNameMessageContainer)
                        )
                val tvMessage = ViewBindings.findChildViewById<TextView>(view, R.id.tvMessage)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvMessage)
                    )
                val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tvName)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName)
                    )
                val tvProfileText = ViewBindings.findChildViewById<TextView>(view, R.id.tvProfileText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tvProfileText)
                    )
                binding = RowLayoutGroupChatReceiveBinding(llNameMessageContainer, tvMessage, tvName, tvProfileText)
            }
        }
    }

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = messages[position]
        val senderCode = msg.senderCode
        // Called for own messages too, so the local user's code also takes a slot in both
        // rotations even though send rows never apply the colors.
        val profileColor = getProfileColor(senderCode)
        val chatBgColor = getChatColor(senderCode)

        if (holder is SendViewHolder) {
            val b = holder.binding
            b.secondText.text = msg.senderName
            b.firstText.text = msg.message

            // first() throws on an empty sender name, so every message needs a non-empty
            // senderName.
            b.thirdText.text = msg.senderName.first().toString()
                .uppercase(Locale.getDefault())
        } else {
            val b = (holder as ReceiveViewHolder).binding
            b.secondText.text = msg.senderName
            b.firstText.text = msg.message

            b.thirdText.text = msg.senderName.first().toString()
                .uppercase(Locale.getDefault())

            // Only receive rows tint the initial badge and the bubble; because views are recycled,
            // each bind sets both tints again so no earlier sender's color lingers.
            b.thirdText.backgroundTintList =
                ContextCompat.getColorStateList(context, profileColor)

            b.root.backgroundTintList =
                ContextCompat.getColorStateList(context, chatBgColor)
        }
    }
}

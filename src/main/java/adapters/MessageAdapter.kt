package adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.RowLayoutSendMessageBinding
import app.binding.RowLayoutReceiveMessageBinding
import app.location.LocationPrefs
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.MessageModel
import java.util.Locale

/**
 * Chat row adapter with two view types: messages whose senderCode equals this device's stored
 * MY_CODE render as sent, all others as received.
 */
class MessageAdapter(
    val context: Context,
    val messages: ArrayList<MessageModel>,
    recieverCode: String,
    name: String,
    private val friendName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once at construction, so a later change to MY_CODE does not reclassify rows until a new
     * adapter is built.
     */
    private val myCode: String = LocationPrefs.from(context).prefs.getString("MY_CODE", "") ?: ""
    /**
     * Type 1 gets the sent layout; onCreateViewHolder treats every other value as received.
     */
    private val sentViewType = 1
    private val receivedViewType = 2
    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemViewType(position: Int): Int {
        val msgitem = messages[position]
        Log.d("TAG", "myCode: $myCode | senderCode : ${msgitem.senderCode}")
        // Exact, case-sensitive string match decides the row type.
        return if (myCode == msgitem.senderCode) sentViewType else receivedViewType
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getBindingAdapterPosition] which
     * will have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]

        // Compares exact classes, so only holders created for type 1 in onCreateViewHolder take
        // the sent branch.
        if (holder.javaClass == SendViewHolder::class.java) {
            val viewHolder = holder as SendViewHolder
            viewHolder.binding.firstLabel.text = message.message
            // Sent rows always show the fixed label "Y" instead of an initial.
            viewHolder.binding.secondLabel.text = "Y"
        } else {
            val viewHolder = holder as ReceiveViewHolder
            viewHolder.binding.firstText.text = message.message
            // Initial of the friend's name in the default locale, e.g. "anna" becomes "A"; an
            // empty friendName makes first() throw NoSuchElementException.
            viewHolder.binding.secondText.text = friendName.first().toString().uppercase(Locale.getDefault())
        }
    }
    inner class SendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in onCreateViewHolder before the holder is returned; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var binding: RowLayoutSendMessageBinding

    }

    inner class ReceiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: RowLayoutReceiveMessageBinding
    }

    /**
     * Both layouts need a message TextView and a tvProfileText TextView; if either is absent this
     * throws NullPointerException naming the first id that was not found.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // id reported when a required child view is missing from the inflated row
        var missingId = R.id.tvProfileText
        if (viewType == sentViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_layout_send_message, parent, false)
            val holder = SendViewHolder(view)
            val messageView: TextView? = ViewBindings.findChildViewById(view, R.id.message)
            if (messageView != null) {
                val profileText: TextView? = ViewBindings.findChildViewById(view, R.id.tvProfileText)
                if (profileText != null) {
                    // The cast result is unused; it fails with ClassCastException when the row
                    // root is not a LinearLayout.
                    view as LinearLayout
                    holder.binding = RowLayoutSendMessageBinding(messageView, profileText)
                    return holder
                }
            } else {
                // Replaces the default so the error names the message id when that lookup failed
                // first.
                missingId = R.id.message
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Reached for every view type other than 1.
        val view = LayoutInflater.from(context).inflate(R.layout.row_layout_receive_message, parent, false)
        val holder = ReceiveViewHolder(view)
        val messageView: TextView? = ViewBindings.findChildViewById(view, R.id.message)
        if (messageView != null) {
            val profileText: TextView? = ViewBindings.findChildViewById(view, R.id.tvProfileText)
            if (profileText != null) {
                view as LinearLayout
                holder.binding = RowLayoutReceiveMessageBinding(messageView, profileText)
                return holder
            }
        } else {
            missingId = R.id.message
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}

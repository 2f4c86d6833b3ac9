package adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.callback.FriendRequestHandler
import app.location.LocationPrefs
import com.google.firebase.database.FirebaseDatabase
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend

/**
 * Single-view-type list of pending friend requests. Accept and reject clicks reach listener
 * through ItemClickListener and RequestClickListener with action 0.
 */
class FriendRequestAdapter(val context: Context, private val requests: ArrayList<GetFriend>,listener: FriendRequestHandler) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public so the click listeners can call acceptRequest and rejectRequest.
     */
    val listener: FriendRequestListener = listener
    private val apiService = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return requests.size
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
        // Holds because onCreateViewHolder only ever creates FriendRequestViewHolder.
        val vh = holder as FriendRequestViewHolder

        val friend = requests[position]
        Log.d("TAG", "onBindViewHolder: ${friend.friendCode}")
        // For example, code "AB12" and name "Ann" show as "AB12 (Ann)".
        val txt = friend.friendCode + " (${friend.friendName})"
        vh.requestCodeText.text = txt
        // Shows the first character unchanged, with no uppercasing; an empty friendCode makes
        // first() throw NoSuchElementException.
        val codeTxt = friend.friendCode.first().toString()
        vh.codeText.text = codeTxt

        //click listener

        val itemClickListener = ItemClickListener(this,friend,position,0)
        vh.conformButton.setOnClickListener(itemClickListener)

        val requestListener  = RequestClickListener(this,friend,position,0)
        vh.deleteButton.setOnClickListener(requestListener)

    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_layout_friend_request, parent, false)
        return FriendRequestViewHolder(view)
    }

    init {
        FirebaseDatabase.getInstance().getReference().child("Users")
        FirebaseDatabase.getInstance().getReference().child("Chatss")
        LocationPrefs.from(context).prefs.getString("MY_CODE", "")
    }
    /**
     * Looks up the four views once per holder, so a missing id fails when the holder is
     * constructed rather than at bind.
     */
    class FriendRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val conformButton: Button = itemView.findViewById(R.id.btnConform)
        val deleteButton: Button = itemView.findViewById(R.id.btnDelete)
        val requestCodeText: TextView = itemView.findViewById(R.id.tvFriendRequestCode)
        val codeText: TextView = itemView.findViewById(R.id.tvCodeText)
    }
}

/*
 * Binds a list of GetFriend entries to RecyclerView rows, filling each row's name, code, initial
 * badge, online dot and connect or disconnect button. onCreateViewHolder inflates a row and wraps
 * it in FriendViewHolder, which caches the child views. onBindViewHolder fills those views from
 * friends[position] and attaches new click listeners to each control. The listeners receive this
 * adapter and reach back into its presenter and deleteDialog, so those fields are the state the
 * rows share.
 */
package adapters

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.AlertClickListener
import app.callback.DialogActionClickListener
import app.location.LocationPrefs
import app.ui.FriendActionsHandler
import com.jalravia.mytracker.MyApplication
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import com.google.firebase.database.FirebaseDatabase
import java.util.Locale

class FriendListAdapter(
    val context: Context,
    val friends: ArrayList<GetFriend>,
    presenter: FriendActionsHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row actions come from the Friends tab itself (MyApplication.friendsFragment), through its
     * FriendActionsHandler; listener keeps the tab's own disconnect and reinstate actions.
     */
    constructor(context: Context, friends: ArrayList<GetFriend>, listener: ActionListener) :
            this(context, friends, FriendActionsHandler(MyApplication.friendsFragment)) {
        actionListener = listener
    }

    /**
     * Set only by the secondary constructor, so it stays null when the primary constructor is
     * used.
     */
    var actionListener: ActionListener? = null

    interface ActionListener {
        fun onDisconnect(friend: GetFriend)
        fun onReinstate(friend: GetFriend)
        fun onReport(friend: GetFriend)
    }

    val hideActions: Boolean = false

    /**
     * Click listeners reach this field through the adapter and call toggleConnection, showLocation
     * and deleteFriend on it.
     */
    val presenter: FriendListActionListener = presenter

    init {
        FirebaseDatabase.getInstance().getReference().child("Users")
    }

    /**
     * MemberClickListener dismisses this after a delete. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deleteDialog:Dialog
    val myCode = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "") ?: ""

    val progressDialog = ProgressDialog(context)

    val colors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_3,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )

    override fun getItemCount(): Int {
        // The count follows the friends list that was passed in, which is held by reference.
        // Changes to that list reach the screen only after a notify call.
        return friends.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder builds only FriendViewHolder, so this cast holds. Any other holder
        // type would throw ClassCastException.
        holder as FriendViewHolder

        val friend = friends[position]

        // Both branches set the text and the color because recycled holders keep the previous
        // row's values. true gives a red Disconnect, false gives Connect in the selected-nav
        // color.
        if(friend.myTracking){
            holder.disconnectButton.text = context.getString(R.string.disconnect)
            holder.disconnectButton.setTextColor(ContextCompat.getColor(context,R.color.color_red))
        }else{
            holder.disconnectButton.text = context.getString(R.string.connect)
            holder.disconnectButton.setTextColor(ContextCompat.getColor(context,R.color.bottom_nav_selected))
        }


        val trackingStatus = friend.isTracking
        val viewStatus = holder.statusView

        if (trackingStatus) {
            // Online background while the friend is tracking
            viewStatus.setBackgroundResource(R.drawable.bg_rounded_solid_online)
        } else {
            // Offline background otherwise
            viewStatus.setBackgroundResource(R.drawable.bg_rounded_solid_offline)
        }

        val layoutNavigateChat = holder.navigateAndChatLayout

        if (hideActions) {
            layoutNavigateChat.visibility = View.GONE
            holder.disconnectButton.visibility = View.GONE
        } else {
            layoutNavigateChat.visibility = View.VISIBLE
            holder.disconnectButton.visibility = View.VISIBLE
        }

        // first() throws NoSuchElementException when friendName is empty, so names must be
        // non-empty. The letter is upper-cased with the device locale.
        val firstChar=friend.friendName.first().toString().uppercase(Locale.getDefault())

        // Example: position 9 gives 9 % 7 = 2, so the badge uses profile_bg_color_3. Positions 0
        // to 6 each get a different tint, and the cycle starts again at 7.
        val backgroundColor = colors[position % colors.size]
        holder.profileText.text = firstChar
        holder.profileText.backgroundTintList = ContextCompat.getColorStateList(context, backgroundColor)

        // With a nickname, the nickname becomes the title and the real name shows underneath.
        // Without one, the second line is hidden so a recycled row does not keep an old name.
        if(friend.nickName!=null){
            holder.friendName.text = friend.nickName
            holder.modelText.text = friend.friendName
            holder.modelText.visibility = View.VISIBLE
        }else{
            holder.friendName.text = friend.friendName
            holder.modelText.visibility = View.GONE
        }


        holder.codeText.text = "code : ${friend.friendCode}"

        // Each listener captures friend and position at bind time. After an insert or removal
        // without a rebind, they still carry the old index.
        holder.chatLayout.setOnClickListener(ChatOrGroupEditClickListener(this, friend, position,0))

        holder.navigateLayout.setOnClickListener(ListClickListener(this,friend,position,0))

        holder.historyIcon.setOnClickListener(DialogActionClickListener(1,this,friend))

        holder.deleteIcon.setOnClickListener(FriendActionListener(this,friend,position,1))

        holder.editNameIcon.setOnClickListener(ItemClickListener(friend,this,position))

        // ActionClickListener action 0 casts friend to GetFriend and holder to FriendViewHolder,
        // so both arguments must stay those types.
        holder.disconnectButton.setOnClickListener(ActionClickListener(this,friend,position,holder,0))

        if (hideActions) {
            holder.itemView.setOnClickListener(AlertClickListener(1,this,friend))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.row_layout_friend_user_list, parent, false)
        progressDialog.setMessage(context.resources.getString(R.string.please_wait))
        return FriendViewHolder(view)
    }

    class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileText: TextView = view.findViewById(R.id.tvProfileText)
        val friendName: TextView = view.findViewById(R.id.tvFriendName)
        val codeText: TextView = view.findViewById(R.id.tvCode)
        val modelText: TextView = view.findViewById(R.id.tvModel)
        val navigateLayout: LinearLayout = view.findViewById(R.id.llNavigate)
        val chatLayout: LinearLayout = view.findViewById(R.id.llChatNow)
        val disconnectButton: Button = view.findViewById(R.id.btnDisconnect)
        val statusView: View = view.findViewById(R.id.viewStatus)
        val historyIcon: ImageView = view.findViewById(R.id.ivHistory)
        val deleteIcon: ImageView = view.findViewById(R.id.ivDelete)
        val editNameIcon: ImageView=view.findViewById(R.id.ivEditName)
        val navigateAndChatLayout:LinearLayout=view.findViewById(R.id.llNavigateAndChat)
    }
}

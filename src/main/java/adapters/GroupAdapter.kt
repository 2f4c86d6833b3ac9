/*
 * Shows a list of groups as rows, one per GetAllGroup in circleList, each with a lettered badge,
 * the group name, a member count and four action icons. onCreateViewHolder inflates the row and
 * builds a GroupRowBinding from its required children. onBindViewHolder then fills that binding
 * from the item at the position and attaches a separate click-listener object to each action. Each
 * listener receives this adapter, the item and the bound position, and reaches back through the
 * adapter's public context, myCode and listener fields.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.GroupRowBinding
import app.callback.ActionClickListener
import com.google.firebase.database.FirebaseDatabase
import app.location.LocationPrefs
import app.ui.GroupActionHandler
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetAllGroup

import java.util.Locale

class GroupAdapter(
    val context: Context,
    val circleList: ArrayList<GetAllGroup>,
    listener: GroupActionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        FirebaseDatabase.getInstance().reference.child("Users")
        FirebaseDatabase.getInstance().reference.child("Circle")
        FirebaseDatabase.getInstance().reference.child("GroupChat")
    }

    val hideActions = false
    val listener: GroupActionListener = listener
    /**
     * The local user's code, read once at construction; listeners compare it with a group's admin
     * code, so a later change to the stored value is not seen by this adapter.
     */
    val myCode: String = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")!!

    private val memberColors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_3,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )

    inner class GroupViewHolder(val binding: GroupRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = circleList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a GroupViewHolder.
        val holder = holder as GroupViewHolder
        val item = circleList[position]

        with(holder.binding) {
            // One flag drives the strip's visibility here and the row-wide handler below, so row
            // taps and the strip buttons are never both active.
            if (hideActions) {
                llNavigateAndChat.visibility = View.GONE
            } else {
                llNavigateAndChat.visibility = View.VISIBLE
            }
            tvCircleName.text = item.groupName
            // Sizes 0 and 1 take the singular string and 2 or more the plural, so 3 members gives
            // "3" followed by R.string.members.
            tvCircleMemberCount.text = "${item.members.size} ${
                context.getString(
                    if (item.members.size <= 1) R.string.member else R.string.members
                )
            }"

            // Tints cycle by position, not by group: with seven colors, position 9 takes index 9 %
            // 7 = 2, profile_bg_color_3, so a group's color changes when it moves in the list.
            val colorRes = memberColors[position % memberColors.size]
            tvProfileNameText.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
            // first() throws on an empty group name, so every group needs a non-empty name; the
            // initial is uppercased in the device locale.
            tvProfileNameText.text = item.groupName.first().toString().uppercase(Locale.getDefault())
            // Each handler captures position at bind time; if items move without a rebind, the
            // index handed to the listener no longer matches circleList.
            ivCircleDelete.setOnClickListener(GroupRemoveClickListener(this@GroupAdapter, item, position))
            ivCircleEdit.setOnClickListener(ChatOrGroupEditClickListener(this@GroupAdapter, item, position, 1))
            llChatNow.setOnClickListener(ListClickListener(this@GroupAdapter, item, position, 1))
            llNavigate.setOnClickListener(GroupMapOrZoneEditClickListener(this@GroupAdapter, item, position, 0))
            // The whole row only gets a click handler while the action buttons are hidden
            if (hideActions) {
                holder.itemView.setOnClickListener(ActionClickListener(1, this@GroupAdapter, item))
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.row_layout_group, parent, false)
        // Every child the binding needs is looked up by id, and a missing one fails fast with a
        // NullPointerException naming the resource, before any row is bound.
        val ivCircleDelete = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCircleDelete)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivCircleDelete)
            )
        val ivCircleEdit = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCircleEdit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivCircleEdit)
            )
        // Required by the layout, though not kept in the binding
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.llBtnContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.llBtnContainer)
            )
        val llChatNow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llChatNow)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.llChatNow)
            )
        val llNavigate = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNavigate)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.llNavigate)
            )
        val llNavigateAndChat = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNavigateAndChat)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.llNavigateAndChat)
            )
        val tvCircleMemberCount = ViewBindings.findChildViewById<TextView>(view, R.id.tvCircleMemberCount)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvCircleMemberCount)
            )
        val tvCircleName = ViewBindings.findChildViewById<TextView>(view, R.id.tvCircleName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvCircleName)
            )
        val tvProfileNameText = ViewBindings.findChildViewById<TextView>(view, R.id.tvProfileNameText)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvProfileNameText)
            )
        return GroupViewHolder(
            GroupRowBinding(
                view as RelativeLayout,
                ivCircleDelete,
                ivCircleEdit,
                llChatNow,
                llNavigate,
                llNavigateAndChat,
                tvCircleMemberCount,
                tvCircleName,
                tvProfileNameText
            )
        )
    }
}

/*
 * onCreateViewHolder inflates row_layout_member. onBindViewHolder sets the name and a tinted
 * initial, and adds two click listeners, each built from this adapter, the member and the row
 * position. The row goes to a MemberClickListener with type 1 and the remove icon to a
 * MultiActionClickListener. Both listeners hold the adapter, so they can reach its listener,
 * adminCode, circleCode, myCode and selectedPosition.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.location.LocationPrefs
import com.jalravia.mytracker.model.MemberModel
import com.qtonz.locationgps.phonetracker.R
import listener.MemberActionListener
import java.util.Locale


/**
 * The members of one group on its map screen: each row shows the member's initial and name. A tap
 * follows that member's location; the remove mark asks to remove the member (admin only).
 */
class CircleMemberAdapter(
    val context: Context,
    val memberList: ArrayList<MemberModel>,
    val adminCode: String,
    /** The group's code, which the remove request is sent for. */
    val circleCode: String,
    val listener: MemberActionListener
) : RecyclerView.Adapter<CircleMemberAdapter.MemberViewHolder>() {

    /**
     * getString returns the "" default when MY_CODE is missing, so an unset code reads as the
     * empty string here.
     */
    val myCode: String = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")!!

    /** The row last tapped, -1 before any tap. */
    var selectedPosition = -1

    /**
     * The tint cycles by row position: row 8 takes profile_bg_color_2, since 8 % 7 = 1.
     */
    private val memberColors = intArrayOf(
        R.color.profile_bg_color_1,
        R.color.profile_bg_color_2,
        R.color.profile_bg_color_3,
        R.color.profile_bg_color_4,
        R.color.profile_bg_color_5,
        R.color.profile_bg_color_6,
        R.color.profile_bg_color_7
    )

    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvProfileNameText: TextView = view.findViewById(R.id.tvProfileNameText)
        val tvMemberName: TextView = view.findViewById(R.id.tvMemberName)
        val ivRemoveMember: ImageView = view.findViewById(R.id.ivRemoveMember)
    }

    override fun getItemCount(): Int = memberList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_member, parent, false))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = memberList[position]
        holder.tvMemberName.text = member.memberName
        holder.tvProfileNameText.backgroundTintList =
            ContextCompat.getColorStateList(context, memberColors[position % memberColors.size])
        // take(1) gives an empty string for an empty name instead of throwing, so that row simply
        // shows no initial.
        holder.tvProfileNameText.text =
            member.memberName.take(1).uppercase(Locale.getDefault())
        // Both listeners capture the position at bind time, so they keep the index this row had
        // when last bound.
        holder.itemView.setOnClickListener(MemberClickListener(this, member, position, 1))
        holder.ivRemoveMember.setOnClickListener(MultiActionClickListener(position, this, member, 1))
    }
}

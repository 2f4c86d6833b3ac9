/*
 * When run, builds and shows a bottom sheet with one friend's details. It shows the display name
 * (nickname first), the friend code, an upper-cased copy of the name, and an address looked up
 * from the current location when one exists. Four controls get click listeners that share this
 * dialog, fragment and friend, so each can dismiss the sheet after acting. The chat and edit
 * listeners also get the list position. The fragment must be attached, because requireActivity and
 * requireContext throw otherwise.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import java.util.Locale

class ShowFriendSheetTask(
    val fragment: RealTimeTrackingFragment,
    val friend: GetFriend,
    val position: Int
) : Runnable {

    @SuppressLint("SetTextI18n")
    override fun run() {
        val bottomSheetDialog =
            BottomSheetDialog(fragment.requireActivity(), R.style.BottomSheetDialog)

        val window = bottomSheetDialog.context.theme.obtainStyledAttributes(
            intArrayOf(
                R.attr.enableEdgeToEdge
            )
        )

        // The layout must be set before the findViewById calls below, or they return null and the
        // !! checks throw.
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_friend_data)

        val tvFriendName = bottomSheetDialog.findViewById<TextView>(R.id.tvFriendName)
        val tvCode = bottomSheetDialog.findViewById<TextView>(R.id.tvCode)
        val tvProfileText = bottomSheetDialog.findViewById<TextView>(R.id.tvProfileText)
        val tvAddress = bottomSheetDialog.findViewById<TextView>(R.id.tvAddress)
        val ivHistory = bottomSheetDialog.findViewById<ImageView>(R.id.ivHistory)
        val ivEditName = bottomSheetDialog.findViewById<ImageView>(R.id.ivEditName)
        val llNavigate = bottomSheetDialog.findViewById<LinearLayout>(R.id.llNavigate)
        val llChatNow = bottomSheetDialog.findViewById<LinearLayout>(R.id.llChatNow)

        if (friend.nickName != null) {
            tvFriendName!!.text = friend.nickName
        } else {
            tvFriendName!!.text = friend.friendName
        }
        tvCode!!.text = friend.friendCode
        // For example, the name " Ana " becomes "ANA".
        tvProfileText!!.text = tvFriendName.text.toString().trim().uppercase(Locale.getDefault())

        if (friend.currentLocation != null) {
            val context = fragment.requireContext()
            val latitude = friend.currentLocation!!.latitude
            val longitude = friend.currentLocation!!.longitude
            val geocoder = Geocoder(context, Locale.getDefault())
            // Reverse-geocode the friend's position into the first address line
            var addressLine: String? = null
            try {
                // Asks for at most one matching address.
                val fromLocation = geocoder.getFromLocation(latitude, longitude, 1)
                if (fromLocation != null) {
                    // An empty result list throws here, inside the try. The error is caught and
                    // the address stays null.
                    val address = fromLocation[0]
                    if (address != null) {
                        addressLine = address.getAddressLine(0)
                    }
                }
            } catch (e: Exception) {
                // Geocoder failures are only logged, and the sheet still opens without an address.
                e.printStackTrace()
            }
            // A null address leaves the address field empty.
            tvAddress!!.text = addressLine
        }

        llNavigate!!.setOnClickListener(FriendLocationClickListener(bottomSheetDialog, fragment, friend))

        llChatNow!!.setOnClickListener(ChatOpenClickListener(position, bottomSheetDialog, fragment, friend))

        ivHistory!!.setOnClickListener(FriendHistoryClickListener(bottomSheetDialog, fragment, friend))

        ivEditName!!.setOnClickListener(EditFriendNameListener(position, bottomSheetDialog, fragment, friend))

        // A transparent window background lets only the sheet layout's own drawing show.
        bottomSheetDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        // Tapping outside the sheet cancels it.
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        bottomSheetDialog.show()
    }
}

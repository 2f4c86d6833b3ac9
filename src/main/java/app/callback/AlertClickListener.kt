/*
 * Handles clicks in three cases chosen by mode. Mode 0 dismisses the alert and finishes every
 * activity in the task. Mode 1 starts live tracking of a friend picked from the friend list. Any
 * other value dismisses the alert and opens the system location-source settings. Target and
 * payload are cast according to the mode, so each caller must pass the matching pair.
 */
package app.callback

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import adapters.FriendListAdapter
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONObject

class AlertClickListener(
    val mode: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val alert = target as AlertDialog
                val activity = payload as MainActivity
                alert.dismiss()
                activity.finishAffinity()
            }

            1 -> {
                val adapter = target as FriendListAdapter
                val friend = payload as GetFriend
                val socketRepository = MyApplication.instance.socketRepository
                val context = adapter.context
                // resetUser runs before the isTracking check, so it also runs when the friend is
                // not sharing and only the toast follows.
                socketRepository.resetUser(context)
                if (friend.isTracking) {
                    MyApplication.realTimeTrackingFragment.friendTracking = true
                    val jsonObject = JSONObject()
                    jsonObject.put("code", friend.friendCode)
                    // The friendlocation event carries the friend's code and a time of 10 as a
                    // JSON string. friendTracking is set on the shared fragment before the emit.
                    jsonObject.put("time", 10)
                    MyApplication.instance.socketRepository.emitEvent("friendlocation", jsonObject.toString())
                    Log.e("friendlocation", "onBindViewHolder: friend location send:  $jsonObject")
                    // trackedCode is switched to the friend's code before startTracking is called.
                    MyApplication.instance.trackedCode = friend.friendCode
                    MyApplication.realTimeTrackingFragment.startTracking()
                } else {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.you_can_not_see_location_because_location_share_is_off),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                val alert = target as AlertDialog
                val context = payload as Context
                alert.dismiss()
                // The raw action string matches Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                context.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
            }
        }
    }
}

/*
 * Handles two MainActivity clicks by mode. Mode 0 logs an analytics event and opens the
 * friend-request screen. Any other value dismisses the exit dialog and ends every activity in the
 * task through finishAffinity.
 */
package app.callback

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.MainActivity

class MainFriendRequestClickListener(
    val activity: MainActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                MyApplication.instance.logEvent(
                    Bundle(),
                    "icon_friend_request_click"
                )
                activity.startActivity(Intent(activity, FriendRequestActivity::class.java))
            }

            else -> {
                activity.getExitDialog().dismiss()
                activity.finishAffinity()
            }
        }
    }
}

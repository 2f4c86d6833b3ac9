package app.callback

import android.util.Log
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.model.MemberModel
import tasks.MemberLocationUpdate
import io.socket.emitter.Emitter

// Listener for member-related socket events in the group activity
class MemberLocationListener(
    private val activity: GroupActivity,
    private val member: MemberModel
) : Emitter.Listener {

    // Called when a socket event for a member is received
    override fun call(vararg args: Any?) {
        // args must hold at least one element, since args[0] throws otherwise. UI work is posted
        // to the main thread.

        // Log the received event data
        Log.e("RetrofitResponce", "==> ==>${args[0]}")

        // Run UI-related updates on the main thread
        activity.runOnUiThread(
            MemberLocationUpdate(args, activity, member, 1)
        )
    }
}

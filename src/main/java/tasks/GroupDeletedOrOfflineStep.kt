/*
 * Two unrelated main-thread steps selected by kind; any kind other than 9 or 10 does nothing. Kind
 * 9 takes the first argument either as a JSONObject or as JSON text. It stops early when there are
 * no arguments or no group code. It then asks each open group fragment to drop that group.
 */
package tasks

import android.util.Log
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.SplashActivity
import org.json.JSONObject

/**
 * A step run on the main thread, chosen by [kind]: 9 applies the socket event "groupDeleted"
 * ([target] its arguments, the first one `{"groupCode": ...}`) by taking that group out of the
 * open group lists; 10 moves the SplashActivity on when there is no network.
 */
class GroupDeletedOrOfflineStep(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val first = (target as Array<*>).firstOrNull() ?: return
                // Any other argument is turned into text and parsed. Malformed text throws
                // JSONException, which is not caught here.
                val payload = first as? JSONObject ?: JSONObject(first.toString())
                val groupCode = payload.optString("groupCode")
                // optString gives an empty result when groupCode is absent, so such events stop
                // here.
                if (groupCode.isEmpty()) return
                Log.d("SocketRepository", "groupDeleted: $groupCode")
                // Both fragments are reached through nullable MyApplication fields, and one that
                // is null is skipped.
                MyApplication.groupsFragment?.removeGroupByCode(groupCode)
                MyApplication.groupsChatFragment?.removeGroupByCode(groupCode)
            }
            10 -> (target as SplashActivity).routeByIntent()
        }
    }
}

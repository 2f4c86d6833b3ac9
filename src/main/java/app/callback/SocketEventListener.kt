/*
 * Socket.IO listener that hands an event's arguments to the UI thread of one of two screens.
 * eventType 0 runs a DispatchTask on GroupChatActivity, and any other value runs a SwitchRunnable
 * on MainActivity, both built with 8.
 */
package app.callback

import android.util.Log
import app.dispatch.SwitchRunnable
import base.BaseActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.MainActivity
import io.socket.emitter.Emitter
import tasks.DispatchTask

class SocketEventListener(
    private val target: BaseActivity,
    private val eventType: Int
) : Emitter.Listener {

    override fun call(vararg args: Any?) {

        // 0: group chat screen, otherwise the main screen
        when (eventType) {

            0 -> {
                // The cast throws ClassCastException when target's class does not fit eventType,
                // e.g. 0 with a MainActivity.
                val activity = target as GroupChatActivity

                Log.e(
                    "group-chat-message",
                    "getReceivedMessage: call"
                )

                activity.runOnUiThread(
                    DispatchTask(8, args, activity)
                )
            }

            else -> {
                val activity = target as MainActivity

                activity.runOnUiThread(
                    SwitchRunnable(8, args, activity)
                )
            }
        }
    }
}

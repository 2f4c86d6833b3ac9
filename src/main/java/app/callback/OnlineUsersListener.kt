/*
 * Hands a socket event's arguments to the main activity by running a SwitchRunnable with the fixed
 * first argument 9 on the UI thread.
 */
package app.callback

import app.dispatch.SwitchRunnable
import com.jalravia.mytracker.activity.MainActivity
import io.socket.emitter.Emitter

/**
 * Hands the socket args to the UI thread. runOnUiThread runs at once if the caller is already on
 * that thread.
 */
class OnlineUsersListener(val activity: MainActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        activity.runOnUiThread(SwitchRunnable(9, args, activity))
    }
}

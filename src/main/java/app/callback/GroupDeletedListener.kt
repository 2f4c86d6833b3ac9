/*
 * Moves a socket event from the emitter's thread to the main activity's UI thread. It wraps all
 * the data, together with the fixed value 9, in a GroupDeletedOrOfflineStep.
 */
package app.callback

import tasks.GroupDeletedOrOfflineStep
import com.jalravia.mytracker.activity.MainActivity
import io.socket.emitter.Emitter

class GroupDeletedListener(val activity: MainActivity) : Emitter.Listener {
    /**
     * Hands the socket data to the UI thread. runOnUiThread runs at once if the caller is already
     * on that thread.
     */
    override fun call(vararg data: Any?) {
        activity.runOnUiThread(GroupDeletedOrOfflineStep(data, 9))
    }
}

package app.ui

import android.util.Log
import tasks.FriendLocationUpdate
import io.socket.emitter.Emitter

/**
 * SocketClient event callback that dispatches incoming socket events on the UI thread.
 */
class SocketEventHandler(private val fragment: RealTimeTrackingFragment) : Emitter.Listener {
    /**
     * Hands the raw event args and this fragment to FriendLocationUpdate on the UI thread.
     */
    override fun call(vararg args: Any?) {
        Log.e("RetrofitResponce", "==> ==>" + args[0])
        // Throws if the fragment is detached when the event arrives.
        val activity = fragment.requireActivity()
        activity.runOnUiThread(FriendLocationUpdate(9, args, fragment))

    }
}

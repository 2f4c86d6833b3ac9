package app.ui

import android.util.Log
import tasks.FriendLocationUpdate
import io.socket.emitter.Emitter
import app.ui.RealTimeTrackingFragment as MapFragment

/**
 * SocketClient event callback that dispatches incoming socket events on the UI thread.
 */
class SocketEventHandler(private val f: MapFragment) : Emitter.Listener {
    /**
     * Hands the raw event args and this fragment to FriendLocationUpdate on the UI thread.
     */
    override fun call(vararg args: Any?) {
        MapFragment.googleMap
        Log.e("RetrofitResponce", "==> ==>" + args[0])
        // Throws if the fragment is detached when the event arrives.
        val activity = f.requireActivity()
        activity.runOnUiThread(FriendLocationUpdate(9, args, f))

    }
}

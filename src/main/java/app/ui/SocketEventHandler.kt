package app.ui

import android.util.Log
import com.applovin.exoplayer2.b.d0_2
import io.socket.emitter.Emitter

/**
 * SocketClient event callback that dispatches incoming socket events on the UI thread.
 */
class SocketEventHandler(private val fragment: RealTimeTrackingFragment) : Emitter.Listener {
    /**
     * Hands the raw event args and this fragment to d0_2 on the UI thread.
     */
    override fun call(vararg args: Any?) {
        Log.e("RetrofitResponce", "==> ==>" + args[0])
        // Throws if the fragment is detached when the event arrives.
        val activity = fragment.requireActivity()
        activity.runOnUiThread(d0_2(9, args, fragment))

    }
}

package app.callback

import androidx.fragment.app.d_2
import com.jalravia.mytracker.activity.MainActivity
import socket.SocketClient

/**
 * Hands the socket args to the UI thread. runOnUiThread runs at once if the caller is already on
 * that thread.
 */
class MainUiCallback(val activity: MainActivity) : SocketClient.SocketEventCallback {
    override fun onDataReceived(vararg args: Any?) {
        activity.runOnUiThread(d_2(9, args, activity))
    }
}

package app.callback

import app.ads.DelayedShowTask
import com.jalravia.mytracker.activity.ChatMessageActivity
import socket.SocketClient

class ChatMessageSocketListener(private val activity: ChatMessageActivity) : SocketClient.SocketEventCallback {

    override fun onEvent(args: Array<Any?>) {
        // The number 9 is passed to DelayedShowTask unchanged; the socket arguments are forwarded
        // as they arrived.
        val runnable = DelayedShowTask(9, args, activity)
        // runOnUiThread runs the task at once when already on the UI thread, otherwise queues it
        // there.
        activity.runOnUiThread(runnable)
    }
}

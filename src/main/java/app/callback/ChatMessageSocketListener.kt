package app.callback

import tasks.ChatMessageReceivedTask
import com.jalravia.mytracker.activity.ChatMessageActivity
import io.socket.emitter.Emitter

class ChatMessageSocketListener(private val activity: ChatMessageActivity) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        // The number 9 is passed to ChatMessageReceivedTask unchanged; the socket arguments are forwarded
        // as they arrived.
        val runnable = ChatMessageReceivedTask(9, args, activity)
        // runOnUiThread runs the task at once when already on the UI thread, otherwise queues it
        // there.
        activity.runOnUiThread(runnable)
    }
}

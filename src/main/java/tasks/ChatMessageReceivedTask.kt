/*
 * Turns an incoming socket chat event into a new row on the chat screen; a kind other than 9 does
 * nothing. The JSON sender is checked against the activity's receiverCode. Only a match changes
 * chatMessageList, hides the empty-chat view, refreshes the adapter and scrolls.
 */
package tasks

import android.util.Log
import android.view.View
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.model.MessageModel
import org.json.JSONException
import org.json.JSONObject

/**
 * A task for the UI thread, chosen by [kind]. Kind 9: a one-to-one message came on the socket
 * ("recieve-message"; first = the event's args, args[0] the JSON {message, senderCode,
 * receiverCode}); when it is from the friend whose chat second (a ChatMessageActivity) shows, it is
 * added to the list, which scrolls to it.
 */
class ChatMessageReceivedTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val args = first as Array<*>
                val activity = second as ChatMessageActivity
                try {
                    // A parse failure or a missing key makes getString throw JSONException, which
                    // is logged below; the message is then dropped and the activity is left
                    // unchanged.
                    val json = JSONObject(args[0].toString())
                    Log.e("RetrofitResponce", "receiveMessage obj: $json")
                    val senderCode = json.getString("senderCode")
                    // Messages from any other sender are ignored by this screen.
                    if (senderCode == activity.receiverCode) {
                        activity.chatMessageList.add(MessageModel(json.getString("message"), senderCode))
                        activity.chatMessageBinding.llNoChat.visibility = View.GONE
                        activity.chatAdapter.notifyDataSetChanged()
                        // size − 1 is the index of the message just added, so the fourth message
                        // scrolls to position 3.
                        activity.chatMessageBinding.rvChat.scrollToPosition(activity.chatMessageList.size - 1)
                    }
                } catch (e: JSONException) {
                    Log.e("RetrofitResponce", "receiveMessage: " + e.message)
                }
            }
        }
    }
}

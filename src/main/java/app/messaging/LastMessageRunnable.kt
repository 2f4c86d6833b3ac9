package app.messaging

import com.jalravia.mytracker.MyApplication

/**
 * Posted on the main thread when a chat push arrives: shows [body] as the last message in row
 * [position] of the friends chat list (-1: the sender is not in the list, nothing to update).
 */
class LastMessageRunnable(
    private val position: Int,
    private val body: String?,
    private val senderName: String?
) : Runnable {
    override fun run() {
        if (position >= 0) {
            MyApplication.friendsChatFragment?.updateLastMessage(position, body, senderName)
        }
    }
}

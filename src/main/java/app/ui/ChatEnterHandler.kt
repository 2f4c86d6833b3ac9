/*
 * Tells the server that the user has opened a chat with a friend. It posts the user's code and the
 * friend's code, sends the stored auth token and the user's code as headers, and hands the reply
 * to ResponseCallback.
 */
package app.ui

import adapters.ChatActionListener
import android.util.Log
import app.location.LocationPrefs
import com.google.gson.JsonObject

class ChatEnterHandler(private val fragment: ChatFragment) : ChatActionListener {

    override fun onChatEntered(friendCode: String) {
        try {
            val data = JsonObject()
            data.addProperty("senderCode", fragment.myCode)
            data.addProperty("receiverCode", friendCode)

            Log.e("RetrofitResponce", "updateChatEnterTime: $data")

            val headers = mapOf(
                "Authorization" to LocationPrefs.fromContext(fragment.requireContext()).prefs.getString(
                    "AUTH_TOKEN",
                    ""
                ),
                "code" to fragment.myCode
            )

            // enqueue runs the call in the background, so the catch below only sees errors from
            // building or queueing the request, never the server's reply.
            fragment.apiClient.postUpdate(data, headers).enqueue(ResponseCallback())
        } catch (e: Exception) {
            Log.e("RetrofitResponce", "updateChatEnterTime: " + e.message)
        }

    }
}

package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import app.api.ApiFactory
import android.util.Log
import org.json.JSONObject

/** Tab 0 of ChatTabsFragment: the friends chat list of ChatFragment, also kept in MyApplication.friendsChatFragment. */
class FriendsChatFragment : ChatFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        MyApplication.friendsChatFragment = this
        return view
    }

    companion object {
        /**
         * Fills the list from the friends reply ({friends: [{friendCode, friendName, firebaseToken,
         * isTracking, myTracking, lastMessage?, sendBySender?, nickName?}]}), each with the time this
         * user last opened the chat, then asks for the unread counts of [body]'s userCode.
         */
        @JvmStatic
        fun populateFriendList(fragment: ChatFragment, response: JSONObject, body: JSONObject, headers: JSONObject) {
            val myCode = fragment.myCode
            fragment.friendsList.clear()
            val friendsArray = response.getJSONArray("friends")
            for (i in 0 until friendsArray.length()) {
                val friendObj = friendsArray.getJSONObject(i)
                val friendCode = friendObj.getString("friendCode")
                val lastMsg = if (friendObj.has("lastMessage")) friendObj.getString("lastMessage") else ""
                val senderCode = if (friendObj.has("sendBySender") && friendObj.getBoolean("sendBySender")) myCode else friendCode
                val chatEnterTime = fragment.chatRecords
                    .firstOrNull { it.senderCode == myCode && it.receiverCode == friendCode }?.updatedAt ?: ""
                val friend = GetFriend(
                    friendCode,
                    friendObj.getString("friendName"),
                    friendObj.getString("firebaseToken"),
                    friendObj.getBoolean("isTracking"),
                    friendObj.getBoolean("myTracking"),
                    lastMsg,
                    senderCode,
                    chatEnterTime
                )
                friend.nickName = if (friendObj.has("nickName")) friendObj.getString("nickName") else null
                fragment.friendsList.add(friend)
            }
            fragment.adapter?.notifyDataSetChanged()
            fragment.binding!!.emptyView.visibility = if (fragment.friendsList.isEmpty()) View.VISIBLE else View.GONE

            try {
                val headerMap = mapOf("Authorization" to headers.getString("Authorization"), "code" to headers.getString("code"))
                ApiFactory.createMessageService().create(ApiFactory.TrackerApi::class.java)
                    .getUserByName(body.getString("userCode"), headerMap).enqueue(UnreadCountCallback(fragment, body))
            } catch (e: Exception) {
                fragment.progressDialog?.dismiss()
                Log.e("RetrofitResponce", "getUnReadMessageCount: ${e.message}")
            }
        }
    }
}

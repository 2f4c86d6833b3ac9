/*
 * Handles one incoming group chat message the same way whatever the kind. The first element of the
 * payload array is parsed as JSON and, if its groupCode matches the open GroupChatActivity,
 * appended to that screen's list, which is then refreshed and scrolled to the end. The same text
 * also becomes lastMessage of the selected group in the groups chat fragment. It edits views, so
 * it must run on the main thread.
 */
package tasks

import android.util.Log
import android.view.View
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.model.GroupChatModel
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject

class DispatchTask(private val kind: Int, private val payload: Any?, private val target: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            else -> {
                // Only JSONException is caught, so a payload or target of another type fails here
                // with ClassCastException.
                val args = payload as Array<Any?>
                val activity = target as GroupChatActivity
                try {
                    val json = JSONObject(args[0].toString())
                    Log.e("RetrofitResponce", "receiveMessage obj: " + json)
                    val message = json.getString("message")
                    val sender = json.getString("sender")
                    val senderName = json.getString("senderName")
                    val groupCode = json.getString("groupCode")
                    if (groupCode == activity.groupCode) {
                        val model = GroupChatModel(activity.groupCode, message, sender, senderName)
                        activity.groupMessageList.add(model)
                        if (!activity.groupMessageList.isEmpty()) {
                            activity.binding.emptyView.visibility = View.GONE
                        }
                        activity.adapter.notifyDataSetChanged()
                        activity.binding.recyclerView.scrollToPosition(activity.groupMessageList.size - 1)
                        // Index 0 is skipped, and any other index must lie within groupList or the
                        // lookup throws.
                        val position = activity.selectedGroupIndex
                        if (position != 0) {
                            val groupsChatFragment = MyApplication.groupsChatFragment
                            if (groupsChatFragment != null) {
                                groupsChatFragment.groupList[position].lastMessage = message
                            }
                        }
                    }
                } catch (e: JSONException) {
                    ErrorLogger.logError(e, StringBuilder("init: "), "RetrofitResponce")
                }
            }
        }
    }
}

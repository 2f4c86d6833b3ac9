/*
 * Handles a view click according to an integer mode. Mode 0 rejects a friend request through the
 * API, and any other mode opens a group screen. The mode decides how target and payload are cast,
 * so a caller that pairs a mode with the wrong types gets a ClassCastException on click.
 */
package app.callback

import android.content.Intent
import android.util.Log
import android.view.View
import adapters.GroupAdapter
import app.location.LocationPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.model.GetAllGroup

class ActionClickListener(
    val mode: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val activity = target as CreateNewAccountActivity
                val friendCode = payload as String
                activity.progressDialog.show()
                try {
                    val jsonObject = JsonObject()
                    // The roles are crossed: the payload (the friend's code) goes into
                    // currentUserCode, and the activity's own code goes into friendCode.
                    jsonObject.addProperty("currentUserCode", friendCode)
                    jsonObject.addProperty("friendCode", activity.myCode)
                    Log.e("RetrofitResponce", "rejectRequest: $jsonObject")
                    val myCode = activity.myCode
                    val token = LocationPrefs.getInstance(activity).prefs.getString("AUTH_TOKEN", "")
                    val pairs = arrayOf(Pair("Authorization", token), Pair("code", myCode))
                    val headers = mapOf(*pairs)
                    // CancelRequestCallback dismisses the dialog shown above once the call
                    // completes. The catch below covers exceptions thrown before the call is
                    // enqueued.
                    activity.apiClient.rejectFriendRequest(jsonObject, headers)
                        .enqueue(CancelRequestCallback(activity))
                } catch (e: Exception) {
                    activity.progressDialog.dismiss()
                    Log.e("RetrofitResponce", "acceptRequest: " + e.message)
                }
            }

            else -> {
                val adapter = target as GroupAdapter
                val circle = payload as GetAllGroup
                val context = adapter.context
                val intent = Intent(context, GroupActivity::class.java)
                // GroupActivity receives the circle as a Gson JSON string under the CIRCLE extra.
                intent.putExtra("CIRCLE", Gson().toJson(circle))
                context.startActivity(intent)
            }
        }
    }
}

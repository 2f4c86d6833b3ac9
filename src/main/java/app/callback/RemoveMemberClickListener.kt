package app.callback

import android.util.Log
import android.view.View
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.GroupActivity
import app.api.ApiFactory
import app.location.LocationPrefs

// Listener for handling the "Remove Member" button click in the group activity
class RemoveMemberClickListener(
    val activity: GroupActivity,
    val memberCode: String,
    val circleCode: String,
    val position: Int
) : View.OnClickListener {

    // Triggered when the remove member button is clicked
    override fun onClick(v: View?) {

        // Dismiss the delete confirmation dialog
        activity.deleteDialog.dismiss()

        // Show loading dialog while processing
        activity.dialog.show()

        // Create API service for group operations
        val groupApiService = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)

        // Only errors thrown while building or enqueuing the call are caught here. Network results
        // go to MemberDeleteCallback.
        try {
            // Create JSON body containing groupCode and userCode
            val json = JsonObject()
            // The server takes the group under "groupCode" and the member under "userCode".
            // circleCode and memberCode map to them respectively.
            json.addProperty("groupCode", circleCode)
            json.addProperty("userCode", memberCode)

            // Logging for debugging
            Log.e("RetrofitResponce", "removeMember: $json")

            // The caller's own code goes in the "code" header. This differs from memberCode in the
            // body, which names the member being removed.
            val userCode = activity.myCode

            // Prepare headers required for the API call
            val headersMap = mapOf(
                "Authorization" to LocationPrefs
                    .fromContext(activity)
                    .prefs
                    .getString("AUTH_TOKEN", ""),
                "code" to userCode
            )

            // Execute API call to remove member
            groupApiService.leaveGroup(json, headersMap)
                .enqueue(MemberDeleteCallback(activity, memberCode, position))

        } catch (e: Exception) {
            Log.e("RetrofitResponce", "removeMember: $e")
        }
    }
}

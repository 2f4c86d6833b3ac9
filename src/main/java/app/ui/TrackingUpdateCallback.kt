/*
 * Applies the server's reply to a tracking toggle sent by FriendToggleHandler. On success it lets
 * UnvisibleFriendFragment.connectFriend update the friend at the given list position. It then
 * passes the requested state to the friends fragment held by MyApplication. Any other outcome
 * closes the progress dialog, but only while the fragment is attached and its activity is not
 * finishing.
 */
package app.ui

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrackingUpdateCallback(
    private val friend: GetFriend,
    private val fragment: UnvisibleFriendFragment,
    private val position: Int,
    private val isTracking: Boolean,
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        // Only a successful response changes any state; any other dismisses the dialog as a
        // failure does.
        if (response.isSuccessful) {
            try {
                // The parsed object only confirms that the body is JSON, and its fields are not
                // read. A null body becomes "null", which throws, so no state changes.
                val obj = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $obj")
                Log.e("RetrofitResponce", "isTracking: ${friend.isTracking}")

                UnvisibleFriendFragment.connectFriend(fragment, friend.friendCode, position)

                // Keeps the friends list elsewhere in step, keyed by the same friend code.
                MyApplication.friendsFragment.setTracking(friend.friendCode, isTracking)

            } catch (e: JSONException) {
                fragment.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)

            }
        } else if (fragment.isAdded && !fragment.isDetached && fragment.activity != null && !fragment.requireActivity().isFinishing) {
            fragment.progressDialog.dismiss()
        }
    }

    /**
     * A network failure changes no tracking state. It only closes the dialog when the fragment and
     * its activity can still show it.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        val activity = fragment.activity
        if (activity != null && fragment.isAdded && !fragment.isDetached && fragment.activity != null) {
            if (!activity.isFinishing) {
                fragment.progressDialog.dismiss()
            }
        }
        Log.e("RetrofitResponce", t.message.toString())
    }


}

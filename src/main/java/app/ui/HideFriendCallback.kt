package app.ui

import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that shows a disconnect success toast and adds a copy of the friend to
 * unvisibleFriendFragment's friends list.
 */
class HideFriendCallback(
    private val fragment: FriendsFragment,
    private val friend: GetFriend
) : Callback<JsonObject> {

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // Hide loading dialog
        if (fragment.isAdded && !fragment.isDetached && fragment.activity != null && !fragment.requireActivity().isFinishing) {
            fragment.progressDialog.dismiss()
        }
        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))

        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        if (response.isSuccessful) {
            try {
                Log.e("RetrofitResponce    ", "error  ssaa " + JSONObject(Gson().toJson(response.body())).toString())
                
                // Show success Toast
                Toast.makeText(fragment.requireContext(), fragment.requireContext().resources.getString(R.string.disconnected_successfully), Toast.LENGTH_SHORT).show()
                
                // The constructor creates a new GetFriend from friend's fields, so the object
                // added to the list is not friend itself.
                val getFriend = GetFriend(
                    friend.friendCode,
                    friend.friendName,
                    friend.firebaseToken,
                    friend.isTracking,
                    friend.myTracking,
                    friend.lastMessage,
                    friend.messageSenderCode,
                    friend.chatEnterTime
                )
                
                Log.e("RetrofitResponce", "getFriend: $getFriend")
                // Skipped when unvisibleFriendFragment is null. The toast has already been shown by
                // then.
                MyApplication.unvisibleFriendFragment?.let { listener ->
                    listener.friends.add(getFriend)
                    // Hidden once the friend is back in that list.
                    listener.binding.rightPanel.visibility = View.GONE
                }

                fragment.progressDialog.dismiss()


            } catch (e: JSONException) {
                fragment.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else if (!fragment.requireActivity().isFinishing) {
            // A non-2xx reply dismisses the dialog as a failure does.
            fragment.progressDialog.dismiss()
        }
    }
}

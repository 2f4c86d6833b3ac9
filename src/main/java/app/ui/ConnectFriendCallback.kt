package app.ui

import android.util.Log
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
 * Retrofit callback for connecting to a friend. It dismisses the fragment's progress dialog on
 * failure and on a handled success.
 */
class ConnectFriendCallback(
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
        // Only 2xx responses go past the logging; others dismiss the dialog as a failure does.
        if (response.isSuccessful) {
            try {
                Log.e("RetrofitResponce    ", "error  ssaa " + JSONObject(Gson().toJson(response.body())).toString())

                Toast.makeText(fragment.requireContext(), fragment.requireContext().resources.getString(R.string.connected_successfully), Toast.LENGTH_SHORT).show()

                // Skipped when unvisibleFriendFragment is null. The success toast has already been
                // shown.
                MyApplication.unvisibleFriendFragment?.addFriendByCode(friend.friendCode)

                fragment.progressDialog.dismiss()


            } catch (e: JSONException) {
                fragment.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else if (!fragment.requireActivity().isFinishing) {
            fragment.progressDialog.dismiss()
        }
    }
}

/*
 * Handles the server's reply to a request made from ChatFragment. A successful body is turned into
 * an org.json object and passed to FriendsChatFragment.populateFriendList, together with the
 * request body and headers given at construction. An unsuccessful reply or a network failure
 * closes the fragment's progress dialog while the fragment is attached and its activity is not
 * finishing.
 */
package app.ui

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendResponseCallback(
    private val fragment: ChatFragment,
    private val bodyJson: JSONObject,
    private val headers: JSONObject
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))
        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        if (response.isSuccessful) {
            try {
                // Gson writes the JsonObject body out as a JSON string so org.json can parse it. A
                // null body is written as "null", which JSONObject rejects with the JSONException
                // caught below.
                val obj = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $obj")

                FriendsChatFragment.populateFriendList(fragment, obj, bodyJson, headers)
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else {
            // By this point the check above has already shown the fragment is added. The extra
            // checks here also skip dismissing the dialog while the activity is finishing.
            val activity = fragment.activity
            if (fragment.isAdded && !fragment.isDetached && activity != null) {
                if (!activity.isFinishing) {
                    fragment.progressDialog?.dismiss()
                }
            }
            Toast.makeText(
                fragment.activity,
                fragment.getString(R.string.something_want_wrong_please_try_again),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * This can run after the user has left the screen, so the dialog is dismissed only while the
     * fragment is still attached. Nothing is shown to the user on this path.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        val activity = fragment.activity
        if (fragment.isAdded && !fragment.isDetached && activity != null) {
            if (!activity.isFinishing) {
                fragment.progressDialog?.dismiss()
            }
        }
        Log.e("RetrofitResponce", t.message.toString())
    }
}

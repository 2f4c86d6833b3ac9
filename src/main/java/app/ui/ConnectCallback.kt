/*
 * Handles the server reply to a tracking toggle for one friend row. On a 2xx reply it relabels the
 * row's button from the new state, runs hideFriend or connectFriend, flips myTracking in
 * fragment.friends and refreshes the adapter. A non-2xx reply or a network failure dismisses the
 * progress dialog without touching the list, and only while the fragment and its activity are
 * still alive.
 */
package app.ui

import android.util.Log
import android.widget.Button
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalravia.mytracker.model.GetFriend
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * isTracking is the state just requested, the inverse of model.myTracking at send time; position
 * indexes fragment.friends.
 */
class ConnectCallback(

    private val isTracking: Boolean,
    private val btnDisconnect: Button,
    private val model: GetFriend,

    private val fragment: FriendsFragment,
    private val position: Int

) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))

        val jsonObject = response.body()
        Log.e("RetrofitResponce", Gson().toJson(jsonObject))

        if (response.isSuccessful) {
            try {
                // Gson serializes the body and org.json parses it back. A null body becomes JSON
                // null, which this constructor rejects, so that reply lands in the catch.
                val jsonObject1 = JSONObject(Gson().toJson(jsonObject))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject1")

                // Example: a friend not yet tracked was sent isTracking true, so the button now
                // reads Disconnect.
                btnDisconnect.text =
                    if (isTracking) "Disconnect" else "Connect"
                Log.e("RetrofitResponce", "isTracking: ${model.isTracking}")

                // Branches on myTracking as it was before the toggle. true calls hideFriend and
                // stores false at position; false calls connectFriend and stores true. position
                // must still index fragment.friends.
                if (model.myTracking) {
                    fragment.hideFriend(model)
                    fragment.friends[position].myTracking = false
                } else {
                    fragment.connectFriend(model)
                    fragment.friends[position].myTracking = true
                }

                fragment.adapter.notifyDataSetChanged()
            } catch (e: JSONException) {
                fragment.progressDialog.dismiss()

                Log.e("RetrofitResponce", "onResponse: " + e.message)

            }
        } else if (fragment.isAdded && !fragment.isDetached && fragment.activity != null && !fragment.requireActivity().isFinishing) {
            // A non-2xx reply dismisses the dialog as a failure does.
            fragment.progressDialog.dismiss()
        }

    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (fragment.isAdded && !fragment.isDetached && fragment.activity != null) {
            if (!fragment.requireActivity().isFinishing) fragment.progressDialog.dismiss()
        }
        Log.e(
            "RetrofitResponce",
            t.message.toString()
        )

    }
}

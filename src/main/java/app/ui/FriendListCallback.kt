/*
 * Shows the result of the friend-list request in FriendsFragment by switching among its empty,
 * friends, error and loading layouts. The body first decides between the empty and friends
 * layouts. A 2xx status then hands the body to loadFriends as an org.json object. Parse errors,
 * error statuses and network failures all end on the error layout.
 */
package app.ui

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendListCallback(private val fragment: FriendsFragment) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))

        val jsonObject = response.body()
        Log.e("RetrofitResponce", Gson().toJson(jsonObject))
        if (jsonObject == null) {
            fragment.progressDialog.dismiss()
            fragment.binding.emptyLayout.visibility = View.VISIBLE
            fragment.binding.friendsLayout.visibility = View.GONE
            // Both branches hide errorLayout, which clears an earlier failure; loadingLayout is
            // not changed at this point.
            fragment.binding.errorLayout.visibility = View.GONE

        } else {
            fragment.binding.emptyLayout.visibility = View.GONE
            fragment.binding.friendsLayout.visibility = View.VISIBLE
            fragment.binding.errorLayout.visibility = View.GONE
        }
        if (response.isSuccessful) {


            try {
                // A null body serializes to JSON null, which makes this constructor throw and
                // leads to the catch.
                val jsonObject1 = JSONObject(Gson().toJson(jsonObject))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject1")

                // The whole reply object is passed on, and loadFriends reads its fields.
                fragment.loadFriends(jsonObject1)

            } catch (e: JSONException) {
                fragment.progressDialog.dismiss()
                fragment.binding.errorLayout.visibility = View.VISIBLE
                fragment.binding.friendsLayout.visibility = View.GONE
                fragment.binding.loadingLayout.visibility = View.GONE
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }

        } else {
            // An error status shows the error layout, as a failure does.
            fragment.binding.errorLayout.visibility = View.VISIBLE
            fragment.binding.emptyLayout.visibility = View.GONE
            fragment.binding.friendsLayout.visibility = View.GONE
            fragment.binding.loadingLayout.visibility = View.GONE
        }

    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        // The dialog is dismissed only while the fragment is attached and its activity is not
        // finishing; the layout changes below run regardless of that check.
        if (fragment.isAdded && !fragment.isDetached && fragment.activity != null) {
            if (!fragment.requireActivity().isFinishing) fragment.progressDialog.dismiss()
        }
        fragment.binding.errorLayout.visibility = View.VISIBLE
        fragment.binding.emptyLayout.visibility = View.GONE
        fragment.binding.friendsLayout.visibility = View.GONE
        fragment.binding.loadingLayout.visibility = View.GONE
        Log.e(
            "RetrofitResponce",
            "----------"+t.message.toString()
        )

    }
}

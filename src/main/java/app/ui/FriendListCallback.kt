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

/**
 * Retrofit callback for the friend list; it switches FriendsFragment between its empty, list,
 * error and loading layouts.
 */
class FriendListCallback(private val f: FriendsFragment) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))

        val jsonObject = response.body()
        Log.e("RetrofitResponce", Gson().toJson(jsonObject))
        // A null body shows the empty layout. Any body shows the list layout before parsing.
        if (jsonObject == null) {
            f.progressDialog.dismiss()
            f.binding.emptyLayout.visibility = View.VISIBLE
            f.binding.friendsLayout.visibility = View.GONE
            f.binding.errorLayout.visibility = View.GONE

        } else {
            f.binding.emptyLayout.visibility = View.GONE
            f.binding.friendsLayout.visibility = View.VISIBLE
            f.binding.errorLayout.visibility = View.GONE
        }
        if (response.isSuccessful) {


            try {
                // Converts the Gson tree to text so loadFriends gets an org.json JSONObject. A
                // parse failure switches to the error layout.
                val jsonObject1 = JSONObject(Gson().toJson(jsonObject))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject1")

                f.loadFriends(jsonObject1)

            } catch (e: JSONException) {
                f.progressDialog.dismiss()
                f.binding.errorLayout.visibility = View.VISIBLE
                f.binding.friendsLayout.visibility = View.GONE
                f.binding.loadingLayout.visibility = View.GONE
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }

        } else {
            // An error status shows the error layout, as a failure does.
            f.binding.errorLayout.visibility = View.VISIBLE
            f.binding.emptyLayout.visibility = View.GONE
            f.binding.friendsLayout.visibility = View.GONE
            f.binding.loadingLayout.visibility = View.GONE
        }

    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        // Dismisses only while the fragment is attached and its activity is not finishing, since
        // requireActivity throws when detached.
        if (f.isAdded && !f.isDetached && f.activity != null) {
            if (!f.requireActivity().isFinishing) f.progressDialog.dismiss()
        }
        f.binding.errorLayout.visibility = View.VISIBLE
        f.binding.emptyLayout.visibility = View.GONE
        f.binding.friendsLayout.visibility = View.GONE
        f.binding.loadingLayout.visibility = View.GONE
        Log.e(
            "RetrofitResponce",
            "----------"+t.message.toString()
        )

    }
}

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
 * Loads the friends list. The server must report "success": true.
 */
class HiddenFriendsCallback(val fragment: UnvisibleFriendFragment) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        val body = response.body()
        Log.e("RetrofitResponce", gson.toJson(body))
        // A null body, including any non-2xx response, shows the empty panel.
        if (body == null) {
            fragment.binding!!.rightPanel.visibility = View.VISIBLE

            // Dismisses only while the fragment is attached and its activity is not finishing.
            if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                if (fragment.activity != null) {
                    if (!fragment.activity!!.isFinishing) {
                        fragment.progressDialog!!.dismiss()
                    }
                }
            }
        } else {
            fragment.binding!!.rightPanel.visibility = View.GONE
        }
        if (response.raw().isSuccessful) {
            try {
                val result = JSONObject(Gson().toJson(body))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                // getBoolean throws JSONException when "success" is absent or not a boolean (it
                // also accepts "true"/"false" strings). That path only logs and does not dismiss
                // the dialog.
                if (result.getBoolean("success")) {
                    UnvisibleFriendFragment.parseFriends(fragment, result)
                } else {
                    fragment.binding!!.rightPanel.visibility = View.VISIBLE

                    if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                        if (fragment.activity != null) {
                            if (!fragment.activity!!.isFinishing) {
                                fragment.progressDialog!!.dismiss()
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
            if (fragment.activity != null) {
                if (!fragment.activity!!.isFinishing) {
                    fragment.progressDialog!!.dismiss()
                }
            }
        }

        Log.e("RetrofitResponce", t.message.toString())
    }
}

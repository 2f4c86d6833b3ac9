/*
 * Handles the server's reply to connecting with one friend from UnvisibleFriendFragment's list. On
 * a 2xx reply it shows a toast, removes that friend from the fragment's friends list, shows the
 * right panel if the list is now empty, dismisses the progress dialog and refreshes the adapter.
 * Every other outcome only dismisses the dialog and logs.
 */
package app.ui

import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * position is the friend's index in fragment.friends when the request was sent. It must still be
 * in range when the reply arrives, or removeAt throws.
 */
class ConnectSuccessCallback(val fragment: UnvisibleFriendFragment, val position: Int) :
        Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        Log.e("RetrofitResponce", gson.toJson(response.body()))
        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        if (response.raw().isSuccessful) {
            try {
                // A 2xx reply with no body serializes to the text null, which JSONObject rejects.
                // That case takes the catch path, so there is no toast and no removal, and the
                // dialog is only dismissed.
                val result = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa $result")
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.connected_successfully), Toast.LENGTH_SHORT).show()
                fragment.friends.removeAt(position)
                // Example: if one friend is left at position 0, the list is empty after removal
                // and the right panel becomes visible.
                if (fragment.friends.isEmpty()) {
                    fragment.binding!!.rightPanel.visibility = View.VISIBLE
                } else {
                    fragment.binding!!.rightPanel.visibility = View.GONE
                }


                fragment.progressDialog!!.dismiss()
                fragment.adapter?.notifyDataSetChanged()
            } catch (e: JSONException) {
                fragment.progressDialog!!.dismiss()
                Log.e("RetrofitResponce", "onResponse: $e")
            }
        } else if (!fragment.activity!!.isFinishing) {
            // A non-2xx reply dismisses the dialog as a failure does.
            fragment.progressDialog!!.dismiss()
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

/*
 * Handles the server reply to a group delete for GroupsFragment. On a 2xx reply it drops the row
 * at the stored position from the fragment's groups, dismisses the shared progress dialog, shows
 * leftPanel only if the list became empty, refreshes the adapter and shows a toast. On other
 * replies, or on a failure, it only dismisses the dialog while the host activity is still alive.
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
 * position indexes fragment.groups as that list stood when the delete was sent.
 */
class DeleteGroupCallback(
    val fragment: GroupsFragment,
    val position: Int
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = Gson()
        Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
        Log.e("RetrofitResponce", gson.toJson(response.body()))

        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        if (response.isSuccessful) {
            try {
                // A 2xx reply with no body turns into the text null, which JSONObject rejects, so
                // the catch runs and the list stays unchanged.
                val jsonResponse = JSONObject(Gson().toJson(response.body()))
                Log.e("RetrofitResponce    ", "error  ssaa$jsonResponse")

                if (fragment.groups.isNotEmpty()) {
                    fragment.groups.removeAt(position)
                }

                fragment.progressDialog.dismiss()
                if (fragment.groups.isEmpty()) {
                    fragment.binding.leftPanel.visibility = View.VISIBLE
                } else {
                    fragment.binding.leftPanel.visibility = View.GONE
                }
                fragment.adapter?.notifyDataSetChanged()
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.group_deleted_successfully,
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: JSONException) {
                fragment.progressDialog.dismiss()
                Log.e("RetrofitResponce", "onResponse: " + e.message)
            }
        } else if (!fragment.activity!!.isFinishing) {
            // A non-2xx reply dismisses the dialog as a failure does.
            fragment.progressDialog.dismiss()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // The dialog is touched only while the fragment is attached to an activity that is not
        // finishing.
        if (fragment.activity != null && fragment.isAdded && !fragment.isDetached && fragment.activity != null && !fragment.activity!!.isFinishing) {
            fragment.progressDialog.dismiss()
        }
        Log.e("RetrofitResponce", t.message.toString())
    }
}

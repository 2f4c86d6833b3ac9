/*
 * Handles the server's reply to a friend-deletion request for FriendsFragment, removing the friend
 * at the given list index only after a 2xx response. Failures and non-2xx replies only dismiss the
 * progress dialog. On success the list, empty-state views, title count and adapter are brought in
 * line with the shortened list.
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
 * position indexes fragment.friends and must still point at the deleted friend when the reply
 * arrives, since removeAt throws for an index outside the list.
 */
class DeleteFriendCallback(
    private val fragment: FriendsFragment,
    private val position: Int
) : Callback<JsonObject> {

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        // The dialog is dismissed only while the fragment is attached and its activity is still
        // running.
        if (
            fragment.isAdded &&
            !fragment.isDetached &&
            fragment.activity != null &&
            !fragment.requireActivity().isFinishing
        ) {
            fragment.progressDialog.dismiss()
        }

        Log.e("RetrofitResponce", t.message.toString())
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", Gson().toJson(response.body()))

        // A reply that comes after the user left the screen has nothing left to show.
        if (!fragment.isAdded) return
        // Non-2xx responses end here after being logged, the dialog dismissed as on a failure.
        if (!response.isSuccessful) {
            if (!fragment.requireActivity().isFinishing) fragment.progressDialog.dismiss()
            return
        }

        try {

            // Rebuilding the body as a JSONObject can throw JSONException before removeAt runs, so
            // the catch then leaves the list unchanged and only dismisses the dialog.
            Log.e(
                "RetrofitResponce    ",
                "error  ssaa " + JSONObject(Gson().toJson(response.body())).toString()
            )

            /* REMOVE FRIEND USING POSITION */
            fragment.friends.removeAt(position)

            // Example: deleting the only friend leaves size 0, so the empty state shows, the list
            // hides and the title ends in "(0)".
            if (fragment.friends.isEmpty()) {
                fragment.binding.emptyState.visibility = View.VISIBLE
                fragment.binding.recyclerView.visibility = View.GONE
            } else {
                fragment.binding.emptyState.visibility = View.GONE
                fragment.binding.recyclerView.visibility = View.VISIBLE
            }

            /* Update title count */
            fragment.binding.friendsTitle.text =
                fragment.requireContext().resources.getString(R.string.friends) +
                        " (${fragment.friends.size})"

            fragment.progressDialog.dismiss()

            Toast.makeText(
                fragment.requireContext(),
                fragment.requireContext().resources.getString(R.string.friend_deleted_successfully),
                Toast.LENGTH_SHORT
            ).show()

            // The adapter rebinds only after the list has shrunk and the views are switched, so it
            // reads the new size.
            fragment.adapter.notifyDataSetChanged()

        } catch (e: JSONException) {
            fragment.progressDialog.dismiss()
            Log.e("RetrofitResponce", "onResponse: " + e.message)
        }
    }
}

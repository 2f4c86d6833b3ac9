/*
 * Retrofit callback for the saved-places request. It logs the raw error and body, then shows or
 * hides the fragment's empty-state panel by whether a body arrived. It dismisses the fragment's
 * progress dialog, and for a 2xx body converts the Gson tree into an org.json JSONObject for
 * SavedPlacesFragment.parseSavedPlaces. It reads fragment.dialog and fragment.binding directly, so
 * both must exist before the call is enqueued.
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

/**
 * Receives the saved-places list requested by SavedPlacesFragment.loadSavedPlaces().
 */
class SavedPlacesCallback(private val fragment: SavedPlacesFragment) : Callback<JsonObject> {

    /**
     * Covers network or conversion failures. The panel is not changed here; only the dialog is
     * dismissed and the message logged.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // The progress dialog is dismissed only while the fragment is attached and its activity
        // isn't finishing.
        if (fragment.getActivity() != null && fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity()!!.isFinishing()) {
            fragment.dialog.dismiss()
        }
        Log.e("RetrofitResponce", "onFailure: " + t.message)
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        var success: Boolean
        val errorBody = StringBuilder()
        errorBody.append("error")
        // errorBody() is null on a 2xx reply, so this logs the text errornull then.
        errorBody.append(Gson().toJson(response.errorBody()))
        Log.e("RetrofitResponce", errorBody.toString())

        val body = response.body()
        Log.e("RetrofitResponce", "body" + Gson().toJson(body))

        // Gson turns a null body into the string "null". So "success" here means no body came
        // back, and the empty-state panel is shown.
        if (Gson().toJson(body) == "null") {
            success = true
        } else {
            success = false
        }

        // Example: a 200 with no body and a 404, whose body Retrofit also leaves null, both take
        // this branch and show the panel.
        if (success) {
            if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity()!!.isFinishing()) {
                fragment.dialog.dismiss()
            }
            fragment.binding.rightPanel.visibility = View.VISIBLE
        } else {
            // With a body present the dialog stays open here and is dismissed in the parse branch
            // below.
            fragment.binding.rightPanel.visibility = View.GONE
        }

        // A 2xx body is re-read as org.json and handed to parseSavedPlaces, which appends to the
        // list. A 2xx without a body was answered above with the empty panel.
        if (response.isSuccessful && body != null) {
            try {
                // Round-trips through JSON text because parseSavedPlaces takes an org.json object,
                // not a Gson JsonObject.
                val jsonObject = JSONObject(Gson().toJson(body))
                Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity()!!.isFinishing()) {
                    fragment.dialog.dismiss()
                }
                // Runs after the dismissal, so the dialog is already closed while the list is
                // filled.
                SavedPlacesFragment.parseSavedPlaces(fragment, jsonObject)
            } catch (e: JSONException) {
                // The dialog is dismissed before rethrowing, so it doesn't stay on screen.
                val dialog = fragment.dialog
                dialog.dismiss()
                val responseStringBuilder = StringBuilder()
                responseStringBuilder.append("onResponse: ")
                responseStringBuilder.append(e.message)
                val responseLog = responseStringBuilder.toString()
                Log.e("RetrofitResponce", responseLog)
                // The wrapped exception propagates out of onResponse uncaught.
                throw RuntimeException(e)
            }
        }
    }
}

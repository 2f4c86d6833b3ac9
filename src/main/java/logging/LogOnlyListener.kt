/*
 * Implements two unrelated callback interfaces, so one object can be registered with both Adjust
 * and Retrofit. Every method only writes to Logcat; nothing is returned or stored.
 */
package logging

import android.util.Log
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A listener that only logs: Adjust attribution changes, and the reply to a call whose result
 * nothing else needs (the chat push notification).
 */
class LogOnlyListener : OnAttributionChangedListener, Callback<JsonObject> {
    override fun onAttributionChanged(value: AdjustAttribution) {
        Log.d("AppAdjust", "Attribution: $value")
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Both parts are logged whatever the status. For a successful reply errorBody is null, and
        // for an error reply body is null.
        Log.e("RetrofitResponce", "onResponse: " + response.body() + " " + response.errorBody())
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("RetrofitResponce", "onFailure: " + t.message)
    }
}

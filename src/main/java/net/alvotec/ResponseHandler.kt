/*
 * Reacts to a Retrofit JsonObject reply by counting the entries of its "pendingFriends" array. It
 * pushes that count to whichever of the main activity and friends fragment, both read from static
 * fields of MyApplication, currently exist. A nonzero count shows the number on both badges, and
 * zero hides them. Failed calls and non-2xx replies are only logged. The companion adds two
 * standalone static helpers that the callback does not use.
 */
package net.alvotec

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalravia.mytracker.MyApplication
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseHandler() : Callback<JsonObject> {

    companion object {
        @JvmStatic
        fun roundFloat(f: Float): Int {
            // require throws IllegalArgumentException for NaN. Infinities pass, and Math.round
            // clamps them to Int.MAX_VALUE or Int.MIN_VALUE, while 2.5f gives 3.
            require(!f.isNaN()) { "Cannot round NaN value." }
            return Math.round(f)
        }

        @JvmStatic
        fun decodeChunk(dataBits: StringBuilder): String {
            check(dataBits.isNotEmpty()) { "StringBuilder must not be empty" }
            // Packs up to four character codes into one value six bit positions apart, then splits
            // it into three bytes, with missing characters counting as 0. Only codes below 64 keep
            // their fields apart. One input char yields one output char, two yield two, and three
            // or four yield three.
            val b1 = dataBits[0].code shl 18
            val b2 = (if (dataBits.length >= 2) dataBits[1].code else 0) shl 12
            val b3 = (if (dataBits.length >= 3) dataBits[2].code else 0) shl 6
            val b4 = if (dataBits.length >= 4) dataBits[3].code else 0
            val chunk: Int = b1 + b2 + b3 + b4

            val byte1 = (chunk shr 16 and 0xFF).toChar()
            val byte2 = (chunk shr 8 and 0xFF).toChar()
            val byte3 = (chunk and 0xFF).toChar()

            return StringBuilder(3).apply {
                append(byte1)
                if (dataBits.length >= 2) {
                    append(byte2)
                }
                if (dataBits.length >= 3) {
                    append(byte3)
                }
            }.toString()
        }
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = ErrorLogger.logErrorBody(Gson(), response.errorBody(), StringBuilder("error"), "RetrofitResponce")
        val body = response.body() as JsonElement?
        Log.e("RetrofitResponce", gson.toJson(body))

        if(response.isSuccessful)
        {
            try {
                // The body is re-serialized and parsed with org.json. A missing or non-array
                // "pendingFriends" throws JSONException, which is caught below, so the badges stay
                // untouched.
                val jsonObject = JSONObject(Gson().toJson(body))
                Log.e("RetrofitResponce    ", "error  ssaa " + jsonObject)

                val friendRequestsArray   = jsonObject.getJSONArray("pendingFriends")
                val count = friendRequestsArray.length()
                if (count != 0) {

                    val mainActivity = MyApplication.mainActivity
                    if (mainActivity != null) {

                        mainActivity.badgeCount = count
                        var result = count.toString()
                        mainActivity.showCount(result)
                    }

                    val friendsFragment = MyApplication.friendsFragment
                    if (friendsFragment != null) {

                        val result = count.toString()
                        friendsFragment.binding.badgeText.visibility = View.VISIBLE
                        friendsFragment.binding.badgeText.text = result
                    }

                } else {

                    val mainActivity = MyApplication.mainActivity
                    if (mainActivity != null) {
                        mainActivity.hideOverlays()
                    }

                    val friendsFragment = MyApplication.friendsFragment
                    if (friendsFragment != null) {
                        friendsFragment.hideNotificationBadge()
                    }

                }
            } catch (e: JSONException) {
                ErrorLogger.logError(e, StringBuilder("onResponse: "), "RetrofitResponce")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        Log.e("RetrofitResponce", t.message.toString())
    }
}

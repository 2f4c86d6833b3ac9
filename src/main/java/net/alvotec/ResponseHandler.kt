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
        /**
         * NaN is rejected up front because Math.round would quietly turn it into 0.
         */
        @JvmStatic
        fun roundFloat(f: Float): Int {
            require(!f.isNaN()) { "Cannot round NaN value." }
            return Math.round(f)
        }

        /**
         * Packs up to four 6-bit values into 24 bits and returns one character per input value,
         * capped at three. For example, values 1,2,3,4 give 270532, which is returned as
         * characters 4, 32 and 196. Values above 63 would spill into the neighbouring field.
         */
        @JvmStatic
        fun decodeChunk(dataBits: StringBuilder): String {
            // An empty builder throws IllegalStateException.
            check(dataBits.isNotEmpty()) { "StringBuilder must not be empty" }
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

    /**
     * Non-successful responses are only logged. On success, the pendingFriends count drives both
     * badges, and a count of 0 hides them.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val gson = androidx.activity.b_2.c(Gson(), response.errorBody(), StringBuilder("error"), "RetrofitResponce")
        val body = response.body() as JsonElement?
        Log.e("RetrofitResponce", gson.toJson(body))

        if(response.isSuccessful)
        {
            try {
                // A null body serialises to "null", which JSONObject rejects. That case, like a
                // missing pendingFriends key, ends in the JSONException handler.
                val jsonObject = JSONObject(Gson().toJson(body))
                Log.e("RetrofitResponce    ", "error  ssaa " + jsonObject)

                val friendRequestsArray   = jsonObject.getJSONArray("pendingFriends")
                val count = friendRequestsArray.length()
                if (count != 0) {

                    // Either UI holder may be null, and each one is updated independently.
                    val mainActivity = MyApplication.mainActivity
                    if (mainActivity != null) {

                        mainActivity.badgeCount = count
                        var result = count.toString()
                        mainActivity.showCount(result)
                    }

                    val mapHelper = MyApplication.mapHelper
                    if (mapHelper != null) {

                        val result = count.toString()
                        mapHelper.binding.badgeText.visibility = View.VISIBLE
                        mapHelper.binding.badgeText.text = result
                    }

                } else {

                    val mainActivity = MyApplication.mainActivity
                    if (mainActivity != null) {
                        mainActivity.hideOverlays()
                    }

                    val mapHelper = MyApplication.mapHelper
                    if (mapHelper != null) {
                        mapHelper.hideNotificationBadge()
                    }

                }
            } catch (e: JSONException) {
                ErrorLogger.log(e, StringBuilder("onResponse: "), "RetrofitResponce")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        Log.e("RetrofitResponce", t.message.toString())
    }

    // Packs characters as 6-bit values, four at a time, into three codewords.
    override fun encode(context: EncodingState) {
        // Characters 32..63 are stored unchanged, and 64..94 are shifted down by 64 to 0..30.
        // Anything else is rejected, so every buffered value fits in 6 bits.
        val buffer = StringBuilder()
        while (context.hasMoreCharacters()) {
            val c = context.currentChar()
            if (c.code >= 32 && c.code <= 63) {
                buffer.append(c)
            } else {
                if (c.code < 64 || c.code > 94) {
                    com.vungle.warren.utility.e_2.i(c)
                    throw NullPointerException()
                }
                buffer.append((c.code - 64).toChar())
            }
            context.pos++
            if (buffer.length < 4) {
                continue
            }
            // Each full group of four values becomes three codewords before the buffer is cleared.
            context.codewords.append(decodeChunk(buffer))
            buffer.delete(0, 4)
            if (com.vungle.warren.utility.e_2.s(context.message, context.pos, 4) != 4) {
                // When the lookahead check at the current position does not return 4, the loop
                // leaves this mode.
                context.nextMode = 0
                break
            }
        }
        // Value 31 is appended after the remaining data, so at most three leftover values plus
        // this one reach decodeChunk.
        buffer.append('\u001f')
        try {
            val count = buffer.length
            if (count == 0) {
                return
            }
            // If only the appended value is left and the rest of the message fits in at most two
            // free codewords, nothing more is written.
            if (count == 1) {
                context.updateSymbolInfo(context.codewords.length)
                var available = context.symbolInfo.capacity - context.codewords.length
                val remaining = context.message.length - context.trailingSkip - context.pos
                if (remaining > available) {
                    context.updateSymbolInfo(context.codewords.length + 1)
                    available = context.symbolInfo.capacity - context.codewords.length
                }
                if (remaining <= available && available <= 2) {
                    return
                }
            }
            if (count > 4) {
                throw IllegalStateException("Count must not exceed 4")
            }
            val restChars = count - 1
            val encoded = decodeChunk(buffer)
            val restInAscii = !context.hasMoreCharacters() && restChars <= 2
            // With one or two leftovers, they are written only if at least three codewords remain
            // free. For example, two leftovers plus the appended value give three codewords.
            if (restChars <= 2) {
                context.updateSymbolInfo(context.codewords.length + restChars)
                if (context.symbolInfo.capacity - context.codewords.length >= 3) {
                    context.updateSymbolInfo(context.codewords.length + encoded.length)
                    context.codewords.append(encoded)
                    return
                }
            }
            // At the end of the message, the position is moved back so the leftovers are encoded
            // again in mode 0. Clearing symbolInfo forces it to be recomputed.
            if (restInAscii) {
                context.symbolInfo = null
                context.pos -= restChars
            } else {
                context.codewords.append(encoded)
            }
        } finally {
            // Runs on every exit, including the early returns, so the next mode is always 0.
            context.nextMode = 0
        }
    }
}

package app.dispatch

import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.MainActivity
import org.json.JSONArray
import org.json.JSONException

/** Runs one of several deferred actions, chosen by [caseId], on the two captured values. */
class SwitchRunnable(val caseId: Int, val first: Any?, val second: Any?) : Runnable {

    /**
     * Each branch casts first and second to the types it expects; a caseId paired with the wrong
     * values fails with ClassCastException.
     */
    override fun run() {
        when (caseId) {
            1 -> {
                val inputMethodManager = first as InputMethodManager
                val view = second as View

                inputMethodManager.showSoftInput(view, 0)
            }

            else -> {
                val array = first as Array<Any?>
                val activity = second as MainActivity
                // LinkedHashSet drops repeated codes but keeps first-seen order: codes a, b, a
                // become {a, b}.
                val codes = LinkedHashSet<String>()

                try {
                    Log.e("RetrofitResponce", "init: " + array[0])
                    // array[0] must be a JSON array of objects, each with a userCode; a missing
                    // key throws JSONException and aborts the whole update.
                    val users = JSONArray(array[0].toString())
                    val count = users.length()

                    for (index in 0 until count) {
                        val item = users.getJSONObject(index)
                        val userCode = item.getString("userCode")
                        codes.add(userCode)
                    }
                } catch (exception: JSONException) {
                    val message = StringBuilder("init: ").append(exception.message).toString()
                    Log.e("RetrofitResponce", message)
                    // Returning here leaves onlineUserCodes and both adapters untouched, because codes is
                    // fully built before anything is cleared.
                    return
                }

                val onlineCodes = activity.onlineUserCodes

                try {
                    // onlineUserCodes is replaced wholesale, then copied into each adapter's onlineCodes
                    // before notifyDataSetChanged, so the lists redraw with the new set.
                    onlineCodes.clear()
                    onlineCodes.addAll(codes)
                    val friendsChatFragment = MyApplication.friendsChatFragment
                    // A null friendsChatFragment or adapter skips only that list; the session list is still
                    // updated.
                    if (friendsChatFragment != null) {
                        val adapter = friendsChatFragment.adapter
                        if (adapter != null) {
                            val adapterCodes = adapter.onlineCodes
                            adapterCodes.clear()
                            adapterCodes.addAll(onlineCodes)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    val chatFragment = MyApplication.chatFragment
                    if (chatFragment != null) {
                        val friendAdapter = chatFragment.friendAdapter
                        val friendCodes = friendAdapter.onlineCodes
                        friendCodes.clear()
                        friendCodes.addAll(onlineCodes)
                        friendAdapter.notifyDataSetChanged()
                    }
                } catch (exception: JSONException) {
                    val message = StringBuilder("init: ").append(exception.message).toString()
                    Log.e("RetrofitResponce", message)
                }

            }
        }
    }
}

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
                val registry = second as MainActivity
                val me = MainActivity.zero
                // LinkedHashSet drops repeated codes but keeps first-seen order: codes a, b, a
                // become {a, b}.
                val data = LinkedHashSet<String>()

                try {
                    Log.e("RetrofitResponce", "init: " + array[0])
                    // array[0] must be a JSON array of objects, each with a userCode; a missing
                    // key throws JSONException and aborts the whole update.
                    val menuForEntry = JSONArray(array[0].toString())
                    val friend = menuForEntry.length()

                    for (index in 0 until friend) {
                        val item = menuForEntry.getJSONObject(index)
                        val title = item.getString("userCode")
                        data.add(title)
                    }
                } catch (exception: JSONException) {
                    val message = StringBuilder("init: ").append(exception.message).toString()
                    Log.e("RetrofitResponce", message)
                    // Returning here leaves onlineUserCodes and both adapters untouched, because data is
                    // fully built before anything is cleared.
                    return
                }

                val activeIds = registry.onlineUserCodes

                try {
                    // onlineUserCodes is replaced wholesale, then copied into each adapter's onlineCodes
                    // before notifyDataSetChanged, so the lists redraw with the new set.
                    activeIds.clear()
                    activeIds.addAll(data)
                    val registryArray = MyApplication.friendsChatFragment
                    // A null friendsChatFragment or adapter skips only that list; the session list is still
                    // updated.
                    if (registryArray != null) {
                        val handlerSource = registryArray.adapter
                        if (handlerSource != null) {
                            val labelCache = handlerSource.onlineCodes
                            labelCache.clear()
                            labelCache.addAll(activeIds)
                            handlerSource.notifyDataSetChanged()
                        }
                    }

                    val cache = MyApplication.chatFragment
                    if (cache != null) {
                        val sid = cache.friendAdapter
                        val builder = sid.onlineCodes
                        builder.clear()
                        builder.addAll(activeIds)
                        sid.notifyDataSetChanged()
                    }
                } catch (exception: JSONException) {
                    val jsonArray = StringBuilder("init: ").append(exception.message).toString()
                    Log.e("RetrofitResponce", jsonArray)
                }

            }
        }
    }
}

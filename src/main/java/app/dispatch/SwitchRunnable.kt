package app.dispatch

import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.facebook.internal.c0_2
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.MainActivity
import config.AppConfig
import config.SdkSettings
import events.EventHandler
import events.EventPayload
import text.input.SoftKeyboardController
import org.json.JSONArray
import org.json.JSONException
import sensor.TreeHashUploader
import shield.CrashShield
import sinks.ByteStringSink
import sinks.EventListener

/** Runs one of several deferred actions, chosen by [caseId], on the two captured values. */
class SwitchRunnable(val caseId: Int, val first: Any?, val second: Any?) : Runnable {

    /**
     * Each branch casts first and second to the types it expects; a caseId paired with the wrong
     * values fails with ClassCastException.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                val compositionLocalMap = first as TaskGroup.ScopedGuard
                val runnable = second as Runnable

                try {
                    runnable.run()
                } finally {
                    // Released in finally so the guard is freed even when the runnable throws.
                    compositionLocalMap.release()
                }
            }

            1 -> {
                val inputMethodManager = first as InputMethodManager
                val view = second as SoftKeyboardController

                inputMethodManager.showSoftInput(null, 0)
            }

            2 -> {
                val config = first as com.applovin.exoplayer2.b.g_2.a_2
                val creator = second as String
                com.applovin.exoplayer2.b.g_2.a_2.g(config, creator)
            }

            3 -> {
                val builder = first as com.applovin.exoplayer2.d.g_2.a_2
                val ioControl = second as com.applovin.exoplayer2.d.g_2
                com.applovin.exoplayer2.d.g_2.a_2.d(builder, ioControl)
            }

            4 -> {
                val bridge = first as com.applovin.exoplayer2.m.n_2.a_2
                val loader = second as com.applovin.exoplayer2.c.e_2
                com.applovin.exoplayer2.m.n_2.a_2.d(bridge, loader)
            }

            5 -> {
                val methodId = first as String
                val bridge = second as TreeHashUploader
                val objectSource = TreeHashUploader.TAG
                // When CrashShield blocks TreeHashUploader the branch does nothing; any throwable
                // inside is handed to CrashShield instead of propagating.
                if (!CrashShield.isBlocked(TreeHashUploader::class.java)) {
                    try {
                        val stringNode = methodId.toByteArray(Charsets.UTF_8)
                        val sectionName = c0_2.s("MD5", stringNode)
                        val endpoint = AppConfig.DEFAULT_DATE
                        val feature = AppConfig.Companion.current()
                        // Only send the tree when its digest differs from the last one sent
                        if (sectionName == null || sectionName != bridge.lastDigest) {
                            // A null sectionName never matches lastDigest, so it always leads to a
                            // send.
                            bridge.process(
                                TreeHashUploader.Companion.buildRequest(methodId, feature, SdkSettings.applicationId()),
                                sectionName
                            )
                        }
                    } catch (throwable: Throwable) {
                        CrashShield.handle(TreeHashUploader::class.java, throwable)
                    }

                }
            }

            6 -> {
                val hasNext = first as Map.Entry<*, *>
                val serializer = second as EventPayload
                // Only the entry's key is used, as the handler; its value is ignored.
                val roundingMode = hasNext.key as EventHandler
                roundingMode.handle(serializer)
            }

            7 -> {
                val signature = first as ByteStringSink
                val unhandledEventHandler = second as List<*>
                val defaultSize = ByteStringSink.DEFAULT_SIZE

                val gson = unhandledEventHandler.iterator()
                if (gson.hasNext()) {
                    val metadata = gson.next() as EventListener

                    val result = signature.delegate

                    throw null as Throwable
                }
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
                    // Returning here leaves seenItems and both adapters untouched, because data is
                    // fully built before anything is cleared.
                    return
                }

                val activeIds = registry.seenItems

                try {
                    // seenItems is replaced wholesale, then copied into each adapter's onlineCodes
                    // before notifyDataSetChanged, so the lists redraw with the new set.
                    activeIds.clear()
                    activeIds.addAll(data)
                    val registryArray = MyApplication.adManager
                    // A null adManager or adapter skips only that list; the session list is still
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

                    val cache = MyApplication.sessionManager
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

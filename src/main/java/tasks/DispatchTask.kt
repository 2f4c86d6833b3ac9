package tasks

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.y_2
import androidx.profileinstaller.ProfileInstallerInitializer
import app.events.OnDeviceSupport
import com.applovin.exoplayer2.b.g_2
import com.applovin.exoplayer2.l.w_2
import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.model.GroupChatModel
import components.DeferredProvider
import db.TaskEvent
import db.TaskEventHandler
import inject.ComponentProvider
import inject.DeferredSource
import logging.ErrorLogger
import org.json.JSONException
import org.json.JSONObject
import requests.RequestTask
import safety.CrashShield
import scheduling.DelayedTask
import java.util.Random

/**
 * The kind value decides how payload and target are cast. A pair that does not match its kind
 * throws ClassCastException.
 */
class DispatchTask(private val kind: Int, private val payload: Any?, private val target: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val initializer = payload as ProfileInstallerInitializer
                val context = target as Context?
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    // Both branches post to the main looper.
                    ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // nextInt(1000) gives 0..999, so the task runs 5000..5999 ms later.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(DelayedTask(context, 2), (delay + 5000).toLong())
            }
            1 -> { g_2.a_2.b(payload as g_2.a_2?, target as com.applovin.exoplayer2.c.e_2?) }
            2 -> {
                com.applovin.exoplayer2.d.g_2.a_2.f(
                    payload as com.applovin.exoplayer2.d.g_2.a_2?,
                    target as com.applovin.exoplayer2.d.g_2?
                )
            }
            3 -> { w_2.a(payload as w_2?, target as w_2.b_2?) }
            4 -> {
                val applicationId = payload as String?
                val event = target as AppEvent?
                if (!CrashShield.isCrashing(OnDeviceSupport::class.java)) {
                    // Each stage is skipped once its class is marked as crashing. Throwables go to
                    // CrashShield instead of propagating.
                    try {
                        val events = y_2.u(event)
                        if (!CrashShield.isCrashing(RemoteServiceWrapper::class.java)) {
                            try {
                                RemoteServiceWrapper.a.b(
                                    RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS,
                                    applicationId,
                                    events
                                )
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(RemoteServiceWrapper::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(OnDeviceSupport::class.java, e)
                    }
                }
            }
            5 -> {
                // A provider may be given a value only once, while its delegate is still EMPTY.
                val provider = payload as DeferredProvider<Any?>
                val value = target as ComponentProvider<Any?>?
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler: DeferredSource.Callback<Any?>
                // The handler is swapped out and the delegate set together under the provider's
                // lock. The callback then runs after the lock is released.
                synchronized(provider) {
                    handler = provider.handler
                    provider.handler = null
                    provider.delegate = value
                }
                handler.onAvailable(value)
            }
            6 -> {
                val task = payload as Runnable
                val listener = target as RequestTask.Listener
                // Only Exceptions reach the listener; Errors propagate.
                try {
                    task.run()
                } catch (e: Exception) {
                    listener.onError(e)
                }
            }
            7 -> { (payload as TaskEventHandler).handle(target as TaskEvent?) }
            else -> {
                val args = payload as Array<Any?>
                val activity = target as GroupChatActivity
                try {
                    // args[0] must hold the message JSON. Messages for other groups are ignored,
                    // and a missing key is logged rather than thrown.
                    val json = JSONObject(args[0].toString())
                    Log.e("RetrofitResponce", "receiveMessage obj: " + json)
                    val message = json.getString("message")
                    val sender = json.getString("sender")
                    val senderName = json.getString("senderName")
                    val groupCode = json.getString("groupCode")
                    if (groupCode == activity.groupCode) {
                        val model = GroupChatModel(activity.groupCode, message, sender, senderName)
                        activity.groupMessageList.add(model)
                        if (!activity.groupMessageList.isEmpty()) {
                            activity.binding.emptyView.visibility = View.GONE
                        }
                        activity.adapter.notifyDataSetChanged()
                        // Scrolls to the message that was just appended.
                        activity.binding.recyclerView.scrollToPosition(activity.groupMessageList.size - 1)
                        val position = activity.selectedGroupIndex
                        if (position != 0) {
                            val groupsFragment = MyApplication.billingManager
                            if (groupsFragment != null) {
                                groupsFragment.groupList[position].lastMessage = message
                            }
                        }
                    }
                } catch (e: JSONException) {
                    ErrorLogger.log(e, StringBuilder("init: "), "RetrofitResponce")
                }
            }
        }
    }
}

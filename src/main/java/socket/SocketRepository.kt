/*
 * Keeps one untyped field whose content depends on how the instance is used. Built with kind 3, it
 * holds a LinkedHashSet that remove edits. After initSocket it holds a Socket.IO client used by
 * emitEvent and resetUser. As a Task continuation it holds a Uri, and then returns that Uri with
 * an App Check token attached.
 */
package socket

import android.content.Context
import android.net.Uri
import android.util.Log
import app.callback.GroupDeletedListener
import app.location.LocationPrefs as SettingPrefs
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.jalravia.mytracker.MyApplication
import io.socket.client.Socket
import io.socket.client.IO
import java.net.URISyntaxException
import java.util.LinkedHashSet
import logging.LogHelper
import okhttp3.Route
import org.json.JSONObject

class SocketRepository : Continuation<Any?, Any?> {
    @JvmField
    var mSocket: Any? = null

    /**
     * Only kind 3 creates the set that remove works on; other kinds leave mSocket null.
     */
    constructor(kind: Int) {
        if (kind != 3) {
            return
        }
        mSocket = LinkedHashSet<Any?>()
    }

    constructor(mSocket: Any?) {
        this.mSocket = mSocket
    }

    /**
     * Synchronized so concurrent removals from the shared set do not interleave.
     */
    @Synchronized
    fun remove(item: Route) {
        @Suppress("UNCHECKED_CAST")
        (mSocket as MutableSet<Any?>).remove(item)
    }

    fun emitEvent(eventName: String, messageJson: String) {
        Log.e("SocketRepository", "mSocket: ${mSocket as Socket?}")
        "emit: $eventName | message: $messageJson".also { Log.e("SocketRepository", it) }
        val socket = mSocket as Socket?
        if (socket != null) {
            socket.emit(eventName, messageJson)
        }
    }

    fun initSocket() {
        try {
            // On a malformed URL only the error is logged, and mSocket keeps its previous value.
            mSocket = IO.socket(MyApplication.instance.mSocketURL)
        } catch (e: URISyntaxException) {
            Log.e("SocketRepository", "initSocket: ${e.message}")
        }
        (mSocket as Socket).connect()
        // connect starts the connection asynchronously, so this check may still report false right
        // after it.
        if ((mSocket as Socket).connected()) {
            Log.e("SocketRepository", "if ==> ${(mSocket as Socket).connected()}")
        } else {
            Log.e("SocketRepository", "else ==> ${(mSocket as Socket).connected()}")
        }
    }

    fun resetUser(context: Context) {
        // The saved user code, or an empty string when none is stored, is sent in both the
        // destroy-user and init-user payloads.
        val myCode = SettingPrefs.getInstance(context).prefs.getString("MY_CODE", "")
        val obj = JSONObject()
        obj.put("userCode", myCode)
        Log.e("RetrofitResponce", "onDestroy: $obj")
        // destroy-user must go out before disconnect while the old socket is live; init-user goes
        // out only after initSocket has replaced it.
        MyApplication.instance.socketRepository.emitEvent("destroy-user", obj.toString())
        (mSocket as Socket).disconnect()
        initSocket()
        val json = JSONObject()
        json.put("userCode", myCode)
        MyApplication.instance.socketRepository.emitEvent("init-user", json.toString())

        // Listeners are registered again on the new socket, and only while a main activity exists.
        MyApplication.mainActivity?.let {
            it.listenForFriendDelete()
            Log.e("TAG", "checkFriend: call")
            val groupSocket = MyApplication.instance.socketRepository.mSocket as Socket
            groupSocket.on("groupDeleted", GroupDeletedListener(MyApplication.mainActivity!!))
        }
    }

    /**
     * For example, a successful task with token abc yields the Uri with fragment fac=abc; a failed
     * task yields the Uri with no fragment added.
     */
    override fun then(task: Task<Any?>): Any? {
        val uri = mSocket as Uri
        val builder = uri.buildUpon()
        if (task.isSuccessful) {
            val result = task.result as AppCheckTokenResult
            // A token error is only logged; the returned token is still attached below.
            if (result.error != null) {
                Log.w(
                    "GenericIdpActivity",
                    "Error getting App Check token; using placeholder token instead. Error: " + result.error
                )
            }
            builder.fragment("fac=" + result.token)
        } else {
            LogHelper.log(
                "Unexpected error getting App Check token: ",
                task.exception!!.message,
                "GenericIdpActivity"
            )
        }
        return builder.build()
    }
}

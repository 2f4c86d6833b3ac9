/*
 * Handles two member actions on the group screen. A location request may reset the user first,
 * then registers a new reply listener for the chosen member in place of the previous one, and then
 * emits the request. A removal request builds a confirmation dialog whose buttons do the work.
 */
package app.callback

import android.app.Dialog
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.model.MemberModel
import io.socket.client.Socket
import io.socket.emitter.Emitter
import listener.MemberActionListener
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance holds only the activity. All socket state lives in the application's socket
 * repository and in the shared companion listener.
 */
class MemberActionHandler(private val activity: GroupActivity) : MemberActionListener {
    companion object {
        /**
         * The reply listener of the member asked for last, on this or an earlier group screen: the
         * next request replaces it.
         */
        private var locationListener: Emitter.Listener? = null
    }

    override fun onLocationRequest(item: MemberModel, oldPosition: Int) {
        Log.e("RetrofitResponce", "oldPosition: $oldPosition")

        // A position of -1 skips the user reset; any other value resets before the location
        // request goes out.
        if (oldPosition != -1) {
            MyApplication.instance.socketRepository.resetUser(activity)
        }
        // autoCenter is switched on for every request, whether or not the reset above ran.
        activity.autoCenter = true
        // Listen for the server's reply with the member's location before the request goes out,
        // in place of the listener for the member asked for before
        val mSocket = MyApplication.instance.socketRepository.mSocket as Socket?
        locationListener?.let { mSocket?.off("friendlocation", it) }
        // A new listener is made for each request and bound to this item, so the reply is handed
        // on together with the member it was asked for.
        locationListener = MemberLocationListener(activity, item)
        // If mSocket is null, no listener is registered, but the new one is still stored and the
        // request is still emitted through the repository.
        mSocket?.on("friendlocation", locationListener);
        var getjsonObject = JSONObject()
        // Only a JSONException is caught; it is logged and no event is emitted.
        try {
            getjsonObject.put("code", item.memberCode)
            // The time field is sent as the constant 10 on every request.
            getjsonObject.put("time", 10)
            Log.e("RetrofitResponce", "onBindViewHolder: $getjsonObject")
            // The request is emitted under the same event name that the reply listener above
            // subscribes to.
            MyApplication.instance.socketRepository.emitEvent("friendlocation", getjsonObject.toString())
        } catch (e: JSONException) {
            Log.e("RetrofitResponce", "onBindViewHolder: " + e.message)
        }
    }

    override fun onRemoveRequest(item: MemberModel, circleCode: String, position: Int) {
        // Supplies the member code for the placeholder in the removal message; it is spread into
        // getString below.
        val args = arrayOf<Any?>(item.memberCode)

        // The dialog is stored on activity.alertDialog, which replaces the reference to any dialog
        // built before.
        activity.alertDialog = Dialog(activity, R.style.Style_Dialog_Rounded_Corner).apply {
            setContentView(R.layout.dialog_layout_conform_delete)
            // Back press and outside touches cannot close this dialog, so it needs a button
            // handler to go away.
            setCancelable(false)

            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            val tvdesc = findViewById<TextView>(R.id.tvDesc)
            val btnYES = findViewById<Button>(R.id.btnYes)
            val btnNO = findViewById<Button>(R.id.btnNo)

            btnYES.text = activity.getString(R.string.yes_remove)
            btnNO.text = activity.getString(R.string.cancel)
            tvTitle.text = activity.getString(R.string.remove_member)
            // Example: memberCode K7Q2 fills the message's placeholder with K7Q2.
            tvdesc.text = activity.getString(R.string.are_you_sure_you_want_to_remove_member, *args)

            // A null memberCode throws here, after the dialog is built but before show() runs.
            btnYES.setOnClickListener(
                RemoveMemberClickListener(
                    activity,
                    item.memberCode!!,
                    circleCode,
                    position
                )
            )
            // Cancel goes to ViewClickHandler kind 2. Yes goes to RemoveMemberClickListener, which
            // receives the member code, circle code and list position.
            btnNO.setOnClickListener(ViewClickHandler(activity, 2))
            // show() runs last, after both buttons have listeners, so no tap can reach a button
            // that has none.
            show()
        }
    }
}

/*
 * Displays a group's chat messages and sends new ones over the app's shared socket. onCreate binds
 * the layout and reads the group code, name and position from the intent. It then shows the
 * progress dialog and requests the group's chat history with GroupChatCallback. handleChatResponse
 * appends the messages from a parsed response to groupMessageList, toggles the empty-state panel,
 * dismisses the dialog and scrolls to the newest message. Live messages reach messageListener,
 * which is registered for group-chat-message in onCreate and removed in onDestroy. sendMessage
 * emits outgoing text on the group-chat event.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.ApiFactory
import app.binding.ActivityGroupChatBinding
import app.callback.GroupChatCallback
import app.callback.SocketEventListener
import app.callback.ViewClickDispatcher
import app.clicks.ClickHandler
import app.clicks.ClickDispatcher
import app.click.ViewClickListener
import adapters.GroupChatAdapter
import app.location.LocationPrefs
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GroupChatModel
import io.socket.client.Socket
import com.google.firebase.database.FirebaseDatabase
import java.util.ArrayList
import org.json.JSONObject
import base.BaseActivity
import com.qtonz.locationgps.phonetracker.R

class GroupChatActivity : BaseActivity() {
    lateinit var binding: ActivityGroupChatBinding
    lateinit var groupMessageList: ArrayList<GroupChatModel>
    private lateinit var chatAdapter: GroupChatAdapter
    lateinit var myCode: String
    lateinit var groupCode: String
    lateinit var groupName: String
    lateinit var progressDialog: Dialog
    /**
     * Taken from the GroupPosition extra, and 0 when the extra is absent.
     */
    private var groupPosition = 0
    /**
     * Assigned each time showNoInternetDialog runs; reading it before then throws.
     */
    lateinit var internetDialog: AlertDialog
    /** This screen's listener on the shared socket, removed when the screen is destroyed. */
    private val messageListener = SocketEventListener(this, 0)

    /** The message list's adapter and the group's position, under the names the incoming-message task reads. */
    val adapter: GroupChatAdapter get() = chatAdapter
    val selectedGroupIndex: Int get() = groupPosition


    companion object {
        private const val DEFAULT_VALUE = 0

        @JvmStatic
        fun handleChatResponse(activity: GroupChatActivity, root : JSONObject) {
            val chatMessageArray = root.getJSONObject("data").getJSONObject("group").getJSONArray("chat")
            for (j in 0 until chatMessageArray.length()) {
                val item: JSONObject = chatMessageArray.getJSONObject(j)
                val message: String = item.getString("message")
                val sender: String = item.getString("sender")
                val senderName: String = item.getString("senderName")
                // Each model is tagged with this screen's groupCode, not a code read from the JSON
                // entry.
                val data = GroupChatModel(activity.groupCode, message, sender, senderName)
                activity.groupMessageList.add(data)
            }
            // The panel is shown only when the list is still empty after appending, for example
            // after an empty chat array on the first load.
            if (activity.groupMessageList.isEmpty()) {
                activity.binding.panel.visibility = View.VISIBLE
            } else {
                activity.binding.panel.visibility = View.GONE
            }
            activity.progressDialog.dismiss()
            activity.chatAdapter.notifyDataSetChanged()
            // Index of the newest message; for example, 5 messages give 4, and an empty list gives
            // -1.
            val recyclerViewIndex = activity.groupMessageList.size - 1
            activity.binding.recyclerView.scrollToPosition(recyclerViewIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_group_chat, null, false)
        // Bind the layout's views; a missing view is reported by the id of the first one not found
        var missingId = R.id.btnSend
        // Same manual binding as other screens: the first view not found ends the block with null,
        // and missingId names it in the exception.
        binding = run bind@{
            val btnSend = ViewBindings.findChildViewById(rootView, R.id.btnSend) as ImageView? ?: return@bind null
            missingId = R.id.etMessageBox
            val etMessageBox = ViewBindings.findChildViewById(rootView, R.id.etMessageBox) as EditText? ?: return@bind null
            missingId = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack) as AppCompatImageView? ?: return@bind null
            missingId = R.id.llChatBox
            ViewBindings.findChildViewById(rootView, R.id.llChatBox) as LinearLayout? ?: return@bind null
            missingId = R.id.llNoChat
            val llNoChat = ViewBindings.findChildViewById(rootView, R.id.llNoChat) as LinearLayout? ?: return@bind null
            missingId = R.id.llToolbar
            ViewBindings.findChildViewById(rootView, R.id.llToolbar) as RelativeLayout? ?: return@bind null
            val rootLayout = rootView as RelativeLayout
            missingId = R.id.rvChat
            val rvChat = ViewBindings.findChildViewById(rootView, R.id.rvChat) as RecyclerView? ?: return@bind null
            missingId = R.id.tvToolbarTitle
            val tvToolbarTitle = ViewBindings.findChildViewById(rootView, R.id.tvToolbarTitle) as AppCompatTextView? ?: return@bind null
            ActivityGroupChatBinding(rootLayout, btnSend, etMessageBox, ivBack, llNoChat, rvChat, tvToolbarTitle)
        } ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
        setContentView(rootView)

        progressDialog = Dialog(this@GroupChatActivity)
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        FirebaseDatabase.getInstance().getReference().child("GroupChat")
        myCode = LocationPrefs.fromContext(this).sharedPreferences.getString("MY_CODE", "")!!
        groupMessageList = ArrayList()

        // toString turns a missing extra into the text "null" rather than a null value.
        groupCode = intent.getStringExtra("GroupCode").toString()
        groupName = intent.getStringExtra("GroupName").toString()
        groupPosition = intent.getIntExtra("GroupPosition", DEFAULT_VALUE)
        binding.textView.text = groupName
        chatAdapter = GroupChatAdapter(this@GroupChatActivity, groupMessageList)
        // The default LinearLayoutManager lists messages vertically, so the newest message is at
        // the bottom after the scroll in handleChatResponse.
        binding.recyclerView.layoutManager = LinearLayoutManager(this@GroupChatActivity)
        binding.recyclerView.adapter = chatAdapter

        // The catch dismisses this dialog only when the call cannot be built or enqueued;
        // handleChatResponse dismisses it after a parsed response.
        progressDialog.show()
        val retrofitClient = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)
        try {
            // The group code goes into the request, with the saved auth token and this user's code
            // as headers.
            retrofitClient.getGroup(groupCode, mapOf("Authorization" to LocationPrefs.fromContext(this).sharedPreferences.getString("AUTH_TOKEN", ""), "code" to myCode)).enqueue(GroupChatCallback(this))
        } catch (e: Exception) {
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "getGroupChat: $e")
        }

        //socket
        val socket = MyApplication.instance.socketRepository.mSocket as Socket?
        socket!!.on("group-chat-message", messageListener)

        binding.imageView.setOnClickListener(ClickHandler(this@GroupChatActivity, 4))
        binding.badgeImage.setOnClickListener(ClickDispatcher(this@GroupChatActivity, 6))
    }

    /**
     * Only this screen's listener is removed, leaving other listeners on the shared socket; ?.
     * skips the call when mSocket is not a Socket.
     */
    override fun onDestroy() {
        super.onDestroy()
        (MyApplication.instance.socketRepository.mSocket as Socket?)?.off("group-chat-message", messageListener)
    }

    /**
     * Builds a cancelable dialog from dialog_no_internet with a transparent window and relabels
     * its button with the okay string. The dialog is stored in internetDialog so the click
     * listeners, built on this activity, can reach it. Each call creates and shows a new dialog.
     */
    fun showNoInternetDialog() {
        val builder = AlertDialog.Builder(this@GroupChatActivity).apply {
            setCancelable(true)
        }

        val customView = View.inflate(this, R.layout.dialog_no_internet, null)
        val ivClose = customView.findViewById<AppCompatImageView>(R.id.ivClose)
        val btnTryAgain = customView.findViewById<AppCompatButton>(R.id.btnTryAgain)
        btnTryAgain.text = getString(R.string.okay)
        btnTryAgain.setOnClickListener(ViewClickDispatcher(this@GroupChatActivity, 1))
        ivClose.setOnClickListener(ViewClickListener(this@GroupChatActivity, 2))

        builder.setView(customView)
        internetDialog = builder.create().apply {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    /**
     * The message list is not changed here. For example, "hi" is sent as the string form of
     * {"sender":myCode,"groupCode":groupCode,"message":"hi"} on the group-chat event.
     */
    fun sendMessage(message: String) {
        val outgoingMessage = JSONObject().apply {
            put("sender", myCode)
            put("groupCode", groupCode)
            put("message", message)
        }

        Log.e("RetrofitResponce", "sendChat: $outgoingMessage")
        MyApplication.instance.socketRepository.emitEvent("group-chat", outgoingMessage.toString())
    }


}

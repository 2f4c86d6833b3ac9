/*
 * Shows a one-to-one chat between this user's stored code and a receiver code passed in the
 * intent. onCreate builds the view binding by hand, reads the intent extras, announces the user on
 * the socket when needed, marks the conversation read, requests the history over REST and listens
 * for the socket's recieve-message event. handleChatHistory fills the shared message list from a
 * history reply, and sendMessage saves, notifies, emits and appends each outgoing text. The
 * lateinit fields set in onCreate must exist before markMessagesAsRead, sendMessage or
 * handleChatHistory run, or they throw UninitializedPropertyAccessException.
 */
package com.jalravia.mytracker.activity

import adapters.MessageAdapter
import com.google.firebase.database.FirebaseDatabase
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import logging.LogOnlyListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.ApiFactory
import base.BaseActivity
import binding.ActivityChatMessageBinding
import app.callback.ChatMessageCallback
import app.callback.ChatMessageSocketListener
import app.callback.ViewClickListener as CloseButtonClickListener
import app.click.ViewClickListener
import app.clicks.CreateGroupOrRateClickListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.MessageModel
import config.ActivityConfiguration
import io.socket.client.Socket
import app.messaging.SendMessageCallback
import app.location.LocationPrefs
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatMessageActivity : BaseActivity(), TextView.OnEditorActionListener {
    /**
     * Built by hand in onCreate from views looked up by ID, not by an inflate call on the binding
     * class.
     */
    lateinit var chatMessageBinding: ActivityChatMessageBinding
    lateinit var chatAdapter: MessageAdapter
    /**
     * The same list instance is handed to chatAdapter, so adding to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    lateinit var chatMessageList: ArrayList<MessageModel>
    /**
     * Sender code followed by receiver code; for codes "A1" and "B2" this is "A1B2", and the
     * receiverRoom built in onCreate is "B2A1".
     */
    lateinit var senderRoom: String
    lateinit var senderCode: String
    lateinit var receiverCode: String
    /**
     * The other user's token from the intent, sent as receiverToken when sendMessage asks for a
     * push notification.
     */
    lateinit var firebaseToken: String
    /**
     * Index into MyApplication.friendsChatFragment's friendsList from the "FriendPosition" extra;
     * 0 when the extra is absent.
     */
    var friendPosition = 0
    lateinit var internetDialog: AlertDialog
    lateinit var progressDialog: Dialog
    lateinit var apiClient: ApiFactory.TrackerApi
    var contactName: String = ""
    /** This screen's listener on the shared socket, removed when the screen is destroyed. */
    private val messageListener = ChatMessageSocketListener(this)
    /**
     * Runs the default back handling first, then posts another mark-all-read request for this
     * conversation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        markMessagesAsRead()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Inflated without a parent, so the root's layout params come only from the layout file.
        val view = layoutInflater.inflate(R.layout.activity_chat_message, null, false)

        // Reports a view that the inflated layout is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each required view is looked up under the root; a missing one throws a
        // NullPointerException naming its resource.
        val btnSend = ViewBindings.findChildViewById(view, R.id.btnSend) as ImageView? ?: throw missingView(R.id.btnSend)
        val ivBack = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView? ?: throw missingView(R.id.ivBack)
        // These lookups keep no result; they only make onCreate fail when the layout lacks the
        // view.
        ViewBindings.findChildViewById(view, R.id.linear01) as LinearLayout? ?: throw missingView(R.id.linear01)
        ViewBindings.findChildViewById(view, R.id.llChatBox) as LinearLayout? ?: throw missingView(R.id.llChatBox)
        val llNoChat = ViewBindings.findChildViewById(view, R.id.llNoChat) as LinearLayout? ?: throw missingView(R.id.llNoChat)
        ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout? ?: throw missingView(R.id.llToolbar)
        // The root must be a RelativeLayout, or this cast throws ClassCastException.
        val root = view as RelativeLayout
        val messageBox = ViewBindings.findChildViewById(view, R.id.messageBox) as EditText? ?: throw missingView(R.id.messageBox)
        val rvChat = ViewBindings.findChildViewById(view, R.id.rvChat) as RecyclerView? ?: throw missingView(R.id.rvChat)
        val tvToolbarTitle = ViewBindings.findChildViewById(view, R.id.tvToolbarTitle) as AppCompatTextView?
            ?: throw missingView(R.id.tvToolbarTitle)

        chatMessageBinding =
            ActivityChatMessageBinding(root, btnSend, ivBack, llNoChat, messageBox, rvChat, tvToolbarTitle)
        setContentView(root)
        progressDialog = Dialog(this@ChatMessageActivity)
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        // A transparent window background leaves only the custom progress layout visible.
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        apiClient = ApiFactory.createMessageService().create(ApiFactory.TrackerApi::class.java)
        ActivityConfiguration().also { configuration ->
            configuration.appContext = this
            configuration.lifecycleScope = Any()
        }

        FirebaseDatabase.getInstance()
        FirebaseDatabase.getInstance().getReference("Chats")

        chatMessageList = ArrayList<MessageModel>()

        // getStringExtra returns null for a missing extra, and toString turns that into the text
        // "null", so the title and codes are never null.
        contactName = intent.getStringExtra("name").toString()
        chatMessageBinding.tvToolbarTitle.text = contactName
        // This user's own code from preferences; an empty string when none is saved.
        senderCode = LocationPrefs.getInstance(this).preferences.getString("MY_CODE", "").toString()
        receiverCode = intent.getStringExtra("receiverCode").toString()
        friendPosition = intent.getIntExtra("FriendPosition", 0)
        firebaseToken = intent.getStringExtra("firebaseToken").toString()

        senderRoom = senderCode + receiverCode
        val receiverRoom = receiverCode + senderCode

        chatAdapter = MessageAdapter(this@ChatMessageActivity, chatMessageList, senderRoom, receiverRoom, contactName)

        chatMessageBinding.rvChat.layoutManager = LinearLayoutManager(this@ChatMessageActivity)
        chatMessageBinding.rvChat.adapter = chatAdapter
        // Falls back to an empty set when no main activity is registered, so the init-user event
        // is then always emitted.
        val seenList: Set<String> = MyApplication.mainActivity?.onlineUserCodes ?: emptySet()
        val myCode = senderCode
        // Only announces this user to the socket when its code is not already in onlineUserCodes.
        if (!seenList.contains(myCode)) {

            val initJson = JSONObject()
            initJson.put("userCode", myCode)

            val message = initJson.toString()
            MyApplication.instance.socketRepository.emitEvent("init-user", message)
        }
        // Marks the other user's messages read as soon as the screen opens, before the history
        // arrives.
        markMessagesAsRead()

        // The dialog stays up until the catch below or handleChatHistory dismisses it.
        progressDialog.show()

        try {
            val obj = JsonObject()
            // History is requested for the pair of codes, this user as user1 and the contact as
            // user2.
            obj.addProperty("user1Code", senderCode)
            obj.addProperty("user2Code", receiverCode)

            Log.e("RetrofitResponce", "history: $obj")

            // The Authorization value is the saved AUTH_TOKEN, an empty string when none is
            // stored; the code header always carries this user's code.
            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(this).preferences.getString("AUTH_TOKEN", ""),
                "code" to senderCode.toString()
            )
            // Asynchronous; onCreate returns before the history arrives.
            apiClient.getHistory(obj, headers).enqueue(ChatMessageCallback(this))
        } catch (e: Exception) {
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "history: ${e.message}")
        }

        (MyApplication.instance.socketRepository.mSocket as Socket?)!!.on("recieve-message", messageListener)

        chatMessageBinding.btnSend.setOnClickListener(ViewClickListener(this@ChatMessageActivity, 1))
        chatMessageBinding.ivBack.setOnClickListener(CreateGroupOrRateClickListener(this@ChatMessageActivity, 1))

    }

    /**
     * Undoes the socket registration made in onCreate; the safe call skips it when the socket is
     * null.
     */
    override fun onDestroy() {
        super.onDestroy()
        (MyApplication.instance.socketRepository.mSocket as Socket?)?.off("recieve-message", messageListener)
    }

    /**
     * Swaps the roles: the contact is sent as senderCode and this user as receiverCode, so the
     * request targets messages the contact sent here. With codes "A1" (me) and "B2", the body is
     * {"senderCode":"B2","receiverCode":"A1"}.
     */
    fun markMessagesAsRead() {
        try {
            val obj = JsonObject()
            obj.addProperty("senderCode", receiverCode)
            obj.addProperty("receiverCode", senderCode)
            Log.e("RetrofitResponce", "markAsReadAllMessages obj: $obj")

            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(this).preferences.getString("AUTH_TOKEN", ""),
                "code" to senderCode.toString()
            )
            // Retrofit on Android delivers these callbacks on the main thread, so the adapter and
            // badge updates below touch views safely.
            apiClient.markAllRead(obj, headers).enqueue(object : Callback<JsonObject?> {
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Log.e("RetrofitResponce", t.message.toString())
                }

                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    Log.e("RetrofitResponce", "error" + response.errorBody())
                    Log.e("RetrofitResponce", Gson().toJson(response.body()))
                    // Only an HTTP 2xx reply reaches the parsing and count updates; other replies
                    // are just logged.
                    if (response.raw().isSuccessful) {
                        try {
                            val jsonObject = JSONObject(Gson().toJson(response.body()))
                            Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                            // Throws JSONException when "result" or "modifiedCount" is absent,
                            // which skips the unread-count updates below. The badge counts this
                            // chat down only when the reply marked messages read.
                            val modifiedCount = jsonObject.getJSONObject("result").getInt("modifiedCount")
                            Log.e("RetrofitResponce", "onResponse: " + modifiedCount)
                            // Clears the unread count on the friendPosition row whenever the
                            // friends list is non-empty, whatever modifiedCount is.
                            MyApplication.friendsChatFragment?.let {
                                if (it.friendsList.size > 0) {
                                    it.friendsList[friendPosition].unrealMessageCount = 0
                                    it.adapter?.notifyDataSetChanged()
                                }
                            }

                            // Lowers the main activity's userCount by exactly one per
                            // conversation, not by modifiedCount; with userCount 3 and
                            // modifiedCount 5 the badge shows 2.
                            if (modifiedCount > 0) MyApplication.mainActivity?.let { it.showUserCount(--it.userCount) }
                        } catch (e: JSONException) {
                            Log.e("RetrofitResponce", "onResponse: ${e.message}", e)
                        }
                    }
                }

            })
        } catch (e: Exception) {
            Log.e("RetrofitResponce", "markAsReadAllMessages: ${e.message}")
        }
    }

    companion object {
        /**
         * Start index for walking the history array.
         */
        const val defaultIndex: Int = 0


        // Fills the message list from a chat history response
        @JvmStatic
        fun handleChatHistory(activity: ChatMessageActivity, response: JSONObject) {
            // Throws JSONException when the reply has no "chatHistory" array; entries are appended
            // after whatever the list already holds rather than replacing it.
            val jsonArray = response.getJSONArray("chatHistory")
            for (i in defaultIndex until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val senderCode = jsonObject.getString("senderCode")
                val receiverCode = jsonObject.getString("receiverCode")
                val message = jsonObject.getString("message")
                // Each row keeps only the text and who sent it.
                val chatMessageModel = MessageModel(message, senderCode)
                activity.chatMessageList.add(chatMessageModel)
            }
            // The empty-chat placeholder shows only when the list is still empty after the history
            // is added.
            if (activity.chatMessageList.isEmpty()) {
                activity.chatMessageBinding.llNoChat.visibility = View.VISIBLE
            } else {
                activity.chatMessageBinding.llNoChat.visibility = View.GONE
            }
            activity.progressDialog.dismiss()
            activity.chatAdapter.notifyDataSetChanged()
            // Scrolls to the newest message, the last index of the list.
            activity.chatMessageBinding.rvChat.scrollToPosition(activity.chatMessageList.size - 1)
        }


    }

    /**
     * Builds and shows the no-internet dialog from its own layout and keeps it in internetDialog;
     * the retry button is relabelled with the okay string.
     */
    fun showNoInternetDialog() {
        val builder = AlertDialog.Builder(this@ChatMessageActivity)
        builder.setCancelable(true)
        val inflate = View.inflate(this@ChatMessageActivity, R.layout.dialog_no_internet, null)

        val ivClose: AppCompatImageView = inflate.findViewById(R.id.ivClose)
        val btnTryAgain: AppCompatButton = inflate.findViewById(R.id.btnTryAgain)

        btnTryAgain.text = getString(R.string.okay)
        btnTryAgain.setOnClickListener(
            app.clicks.HelpOrFeedbackClickListener(this@ChatMessageActivity, 1)
        )
        ivClose.setOnClickListener(
            CloseButtonClickListener(this@ChatMessageActivity, 1)
        )

        builder.setView(inflate)
        internetDialog = builder.create()
        // The dialog window must exist after create, so the non-null assertion holds; its
        // transparent background lets the layout's own shape show.
        internetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        internetDialog.show()
    }


    /**
     * Sends one text in three independent ways: a REST save, a push notification request and a
     * socket emit, then shows it locally. Each REST call sits in its own try, so an exception
     * building one does not stop the others or the local append.
     */
    fun sendMessage(message: String) {
        chatMessageBinding.llNoChat.visibility = View.GONE
        try {
            val obj = JsonObject()
            obj.addProperty("senderCode", senderCode)
            obj.addProperty("receiverCode", receiverCode)
            obj.addProperty("message", message)
            Log.e("RetrofitResponce", "callSendMessageApi obj: $obj")

            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(this).preferences.getString("AUTH_TOKEN", ""),
                "code" to senderCode.toString()
            )
            apiClient.sendMessage(obj, headers).enqueue(SendMessageCallback())

        } catch (e: Exception) {
            Log.e("RetrofitResponce", "callSendMessageApi: ${e.message}")

        }

        Log.e("RetrofitResponce", "sendNotification: call")

        // A separate service instance from createV2UserService, distinct from apiClient, carries
        // the notification call.
        val service = ApiFactory.createV2UserService().create(ApiFactory.TrackerApi::class.java)
        // This user's own token, read from preferences, not the receiver token held in
        // firebaseToken.
        val myFirebaseToken = LocationPrefs.getInstance(this).preferences.getString("firebaseToken", "")
        Log.e("RetrofitResponce", "sendNotification myFirebaseToken: $myFirebaseToken")

        try {
            // Flags the notification as a chat message rather than a friend or zone event.
            val notificationType = JsonObject()
            notificationType.addProperty("chat", true)
            notificationType.addProperty("friend", false)
            notificationType.addProperty("zone", false)

            val jsonObject = JsonObject()
            jsonObject.addProperty("senderToken", myFirebaseToken)
            jsonObject.addProperty("receiverToken", firebaseToken)
            // The notification title is this user's code, not the contact name.
            jsonObject.addProperty("title", senderCode)
            jsonObject.addProperty("body", message)       // the actual message text
            jsonObject.add("notificationType", notificationType)

            Log.e("RetrofitResponce", "sendNotification: $jsonObject")

            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(this).preferences.getString("AUTH_TOKEN", ""),
                "code" to senderCode.toString()
            )
            service.sendNotification(jsonObject, headers).enqueue(LogOnlyListener())

        } catch (e: Exception) {
            Log.e("RetrofitResponce", "sendNotification: ${e.message}")
        }


        // The socket payload names only the receiver; the sender is not included in it.
        val jsonObject = JSONObject()
        jsonObject.put("userCode", receiverCode)
        jsonObject.put("message", message)
        val payload = jsonObject.toString()
        MyApplication.instance.socketRepository.emitEvent("send-message", payload)

        // Appended with this user's code as sender, before any server reply, so the text shows at
        // once.
        val chatMessageModel = MessageModel(message, senderCode)
        chatMessageList.add(chatMessageModel)
        chatAdapter.notifyDataSetChanged()
        chatMessageBinding.rvChat.scrollToPosition(chatMessageList.size - 1)
        // Clears the input box only after the text has been sent and added.
        chatMessageBinding.messageBox.setText("")
        // Skipped when friendPosition is 0, which is also the value when the "FriendPosition"
        // extra was not passed.
        if (friendPosition != 0) {
            MyApplication.friendsChatFragment?.updateLastMessage(friendPosition, message, senderCode)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        TODO("Not yet implemented")
    }
}

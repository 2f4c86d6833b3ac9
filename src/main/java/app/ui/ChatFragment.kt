package app.ui

import adapters.ChatFriendAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiFactory
import app.binding.NestedListBinding
import app.callback.ViewClickHandler
import app.click.ViewClickListener
import app.location.LocationPrefs
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.ChatRecord
import com.jalravia.mytracker.model.GetFriend
import com.jalravia.mytracker.model.UnreadMessage
import com.qtonz.locationgps.phonetracker.R
import org.json.JSONObject

/**
 * The chat list of friends (shown as FriendsChatFragment, tab 0 of ChatTabsFragment): each friend
 * with the last message, the day this user last opened the chat, an unread dot and an online dot.
 * Every resume re-checks the network and, if it is usable, loads the list again: the chat records
 * (ChatRecordsCallback), then the friends (FriendResponseCallback, which fills the list), then
 * the unread counts (UnreadCountCallback).
 */
open class ChatFragment : Fragment() {
    var binding: NestedListBinding? = null
    var myCode: String = ""

    /** The chat-record service; its "update" records when this user opens a chat (ChatEnterHandler). */
    lateinit var apiClient: ApiFactory.TrackerApi
    var progressDialog: Dialog? = null
    val friendsList = ArrayList<GetFriend>()

    /** The chat records of the last load; the ones this user sent give the friends' chatEnterTime. */
    val chatRecords = ArrayList<ChatRecord>()
    var adapter: ChatFriendAdapter? = null

    /** The adapter under the name the online-users update reads it by; set once the view exists. */
    val friendAdapter: ChatFriendAdapter get() = adapter!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_friends_chat, container, false) as RelativeLayout
        val binding = NestedListBinding(
            view, view.findViewById(R.id.btnTryAgain), view.findViewById(R.id.llAddFriend),
            view.findViewById(R.id.llNoFriend), view.findViewById(R.id.llNoInternet), view.findViewById(R.id.rvFriend)
        )
        this.binding = binding
        myCode = LocationPrefs.fromContext(requireContext()).preferences.getString("MY_CODE", "") ?: ""
        apiClient = ApiFactory.createChatRecordService().create(ApiFactory.TrackerApi::class.java)
        progressDialog = Dialog(requireContext()).apply {
            setContentView(R.layout.dialog_custom_progress)
            setCancelable(false)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        adapter = ChatFriendAdapter(requireContext(), requireActivity(), friendsList, ChatEnterHandler(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        MyApplication.chatFragment = this

        view.findViewById<View>(R.id.btnTryAgain).setOnClickListener(ViewClickListener(this, 11))
        binding.leftPanel.setOnClickListener(ViewClickHandler(this, 10))
        return view
    }

    override fun onResume() {
        super.onResume()
        checkConnectivity()
    }

    override fun onPause() {
        super.onPause()
        progressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /** Wi-Fi counts when it has validated internet, any other network when it is cellular. */
    fun checkConnectivity() {
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        val online = if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
        if (online) {
            binding!!.rightPanel.visibility = View.GONE
            loadChats()
        } else {
            binding!!.rightPanel.visibility = View.VISIBLE
        }
    }

    fun authHeaders(): Map<String, String> = mapOf(
        "Authorization" to (LocationPrefs.fromContext(requireContext()).preferences.getString("AUTH_TOKEN", "") ?: ""),
        "code" to myCode
    )

    private fun loadChats() {
        progressDialog?.show()
        try {
            apiClient.getAll(authHeaders()).enqueue(ChatRecordsCallback(this))
        } catch (e: Exception) {
            progressDialog?.dismiss()
            Log.e("RetrofitResponce", "getAllChatRecords: ${e.message}")
        }
    }

    /** Keeps the chat records ({chatRecords: [{senderCode, receiverCode, createdAt, updatedAt}]}), then fetches the friends. */
    fun fetchAllChatRecords(result: JSONObject) {
        chatRecords.clear()
        val records = result.getJSONArray("chatRecords")
        for (i in 0 until records.length()) {
            val item = records.getJSONObject(i)
            chatRecords.add(
                ChatRecord(item.getString("senderCode"), item.getString("receiverCode"), item.getString("createdAt"), item.getString("updatedAt"))
            )
        }
        val body = JSONObject().put("userCode", myCode)
        val headers = authHeaders()
        ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
            .getFriends(myCode, headers).enqueue(FriendResponseCallback(this, body, JSONObject(headers)))
    }

    /** The unread counts fetched for [request] ({userCode}) arrived; the load is done. */
    fun fetchUnreadMessageCount(request: JSONObject, response: JSONObject) {
        Log.e("RetrofitResponce", "getUnReadMessageCount: $request")
        progressDialog?.dismiss()
        parseUnreadMessages(response)
    }

    /** Sets each friend's unread count from {success, result: [{totalUnread, senderCode}]}; friends not listed have none. */
    fun parseUnreadMessages(response: JSONObject) {
        if (!response.getBoolean("success")) return
        val result = response.getJSONArray("result")
        val unread = ArrayList<UnreadMessage>()
        for (i in 0 until result.length()) {
            val item = result.getJSONObject(i)
            unread.add(UnreadMessage(item.getInt("totalUnread"), item.getString("senderCode")))
        }
        for (friend in friendsList) {
            friend.unrealMessageCount = unread.firstOrNull { it.senderCode == friend.friendCode }?.totalUnread ?: 0
        }
        adapter?.notifyDataSetChanged()
    }

    /** A message was sent or pushed in the chat of row [position]; [senderCode] tells whose it is. */
    fun updateLastMessage(position: Int, message: String?, senderCode: String?) {
        val friend = friendsList.getOrNull(position) ?: return
        friend.lastMessage = message ?: ""
        friend.messageSenderCode = senderCode ?: ""
        adapter?.notifyItemChanged(position)
    }

    fun updateUnreadCount(totalUnread: Int, senderCode: String?) {
        val position = friendsList.indexOfFirst { it.friendCode == senderCode }
        if (position != -1) {
            friendsList[position].unrealMessageCount = totalUnread
            adapter?.notifyItemChanged(position)
        }
    }
}

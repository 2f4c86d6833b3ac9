/*
 * Shows the user's friends, leaving out any friend whose code appears in a second, disconnected
 * list fetched from the same API. onCreate binds the views, shows a progress dialog and requests
 * the friend list. loadAllFriends parses a friend-list response into allFriendsList and then
 * requests the disconnected list. addDisconnectedFriends parses that into disConnectedFriendsList
 * and calls filterConnectedFriends, which rebuilds the list the adapter displays and dismisses the
 * dialog. Both lists must be filled before filtering, since filtering reads them and does not
 * fetch anything itself.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import logging.ErrorLogger
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.FriendsAdapter
import app.api.ApiFactory
import base.BaseActivity
import androidx.viewbinding.ViewBindings
import app.callback.DisconnectFriendCallback
import app.callback.FriendConnectionListener
import app.callback.FriendListLoadCallback
import app.callback.FriendsReloadCallback
import app.clicks.ClickHandler
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend
import databinding.ConnectedFriendsBinding
import org.json.JSONObject
import app.location.LocationPrefs
import com.google.firebase.database.FirebaseDatabase

class ConnectedFriendsActivity : BaseActivity() {

    lateinit var apiClient: ApiFactory.TrackerApi
    lateinit var binding: ConnectedFriendsBinding
    lateinit var progressDialog: Dialog
    /**
     * The adapter is given this exact list instance, so it must be changed in place with clear and
     * add; assigning a new list would leave the adapter showing the old one.
     */
    lateinit var connectedUserList: ArrayList<GetFriend>

    lateinit var allFriendsList: ArrayList<GetFriend>
    lateinit var disConnectedFriendsList: ArrayList<GetFriend>
    lateinit var adapter: FriendsAdapter
    lateinit var myCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_connected_friends, null, false)
        // Bind the layout's views by hand and report the first one that is missing
        var missingId = R.id.ivBack
        val ivBack = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
        if (ivBack != null) {
            missingId = R.id.llNoFriend
            val llNoFriend = ViewBindings.findChildViewById(view, R.id.llNoFriend) as LinearLayout?
            if (llNoFriend != null) {
                missingId = R.id.llToolbar
                // The toolbar is only checked for presence; it is not kept in the binding.
                if ((ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout?) != null) {
                    val root = view as RelativeLayout
                    val rvConnectedFriends = ViewBindings.findChildViewById(view, R.id.rvConnectedFriends) as RecyclerView?
                    if (rvConnectedFriends != null) {
                        // The binding is built only once every required view has been found, so
                        // later code can use its fields without null checks.
                        binding = ConnectedFriendsBinding(root, ivBack, llNoFriend, rvConnectedFriends)
                        setContentView(root)

                        progressDialog = Dialog(this)
                        progressDialog.setContentView(R.layout.dialog_custom_progress)
                        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        apiClient = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
                        FirebaseDatabase.getInstance().getReference().child("Users")
                        myCode = LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "")
                        allFriendsList = ArrayList()
                        disConnectedFriendsList = ArrayList()
                        connectedUserList = ArrayList()

                        // The listener gets this activity, which lets it reach the companion
                        // methods that need the activity's API client and code.
                        adapter = FriendsAdapter(this, connectedUserList, FriendConnectionListener(this))

                        val layoutManager = LinearLayoutManager(this)

                        binding.rvConnectedFriends.layoutManager = layoutManager
                        binding.rvConnectedFriends.adapter = adapter

                        // Call API to load the connected Friends
                        progressDialog.show()

                        try {
                            // Each request sends the stored auth token and the user's own code as
                            // headers, built the same way in all three requests.
                            val header = mapOf(
                                "Authorization" to LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", ""),
                                "code" to myCode
                            )

                            apiClient.getFriends(myCode, header)
                                .enqueue(FriendListLoadCallback(this))

                        } catch (e: Exception) {
                            // The progress dialog is passed along with the log text, because a
                            // failure here means no response will arrive to dismiss it.
                            ErrorLogger.logError(e, ErrorLogger.dismissAndStartLine(progressDialog, "getFriend: "), "RetrofitResponce")
                        }

                        val clickEvents = ClickHandler(this, 2)
                        binding.ivBack.setOnClickListener(clickEvents)
                        // Returning here skips the missing-view exception below, which is reached
                        // only when a lookup failed.
                        return
                    }
                    // Reached only when the RecyclerView was not found, since every other path
                    // returns or has already set its own ID.
                    missingId = R.id.rvConnectedFriends
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun filterConnectedFriends() {
        // Matching is by friendCode alone. For example, friends A, B and C with B disconnected
        // leave A and C shown.
        val disconnected = disConnectedFriendsList.map { it.friendCode }.toSet()
        Log.e("RetrofitResponce", "filterConnectedFriends: $disconnected")


        connectedUserList.clear()
        for (friend in allFriendsList) {
            if (friend.friendCode !in disconnected) {
                connectedUserList.add(friend)
                Log.e("RetrofitResponce", "filterConnectedFriends: $friend")
            }
        }
        // The empty-state layout is shown only when no friend survives the filter, including when
        // the friend list itself was empty.
        if (connectedUserList.isEmpty()) {
            binding.llNoFriend.visibility = View.VISIBLE
        } else {
            binding.llNoFriend.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
        // Dismissing here ends the loading state started in onCreate, so this is the normal end of
        // the loading sequence.
        progressDialog.dismiss()
    }

    fun loadAllFriends(json: JSONObject) {
        // A missing "friends" array or a missing required field throws a JSONException; only
        // lastMessage and sendBySender may be absent.
        val dataArray = json.getJSONArray("friends")
        for (i in 0 until dataArray.length()) {
            val jsonObject = dataArray.getJSONObject(i)
            val friendCode = jsonObject.getString("friendCode")
            val lastMessage = if (jsonObject.has("lastMessage")) jsonObject.getString("lastMessage") else ""
            // msgCode tells who sent the last message: true for sendBySender gives myCode, while
            // false or absent gives the friend's code.
            val msgCode=if (jsonObject.has("sendBySender") && jsonObject.getBoolean("sendBySender")){ myCode }else{ friendCode }
            Log.e("RetrofitResponce", "setAdapter: $lastMessage" )

            val friendName = jsonObject.getString("friendName")
            val firebaseToken = jsonObject.getString("firebaseToken")
            val isTracking = jsonObject.getBoolean("isTracking")
            val myTracking = jsonObject.getBoolean("myTracking")

            val item = GetFriend(
                friendCode, friendName, firebaseToken, isTracking, myTracking, lastMessage,
                msgCode, ""
            )
            // Entries are appended without clearing the list first, so each call adds to what
            // earlier calls stored.
            allFriendsList.add(item)
        }

        try {
            val header = mapOf(
                "Authorization" to LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", ""),
                "code" to myCode
            )

            // The disconnected list is requested only after the friend list is stored, which keeps
            // the two steps in the required order.
            apiClient.getDisconnected(myCode, header)
                .enqueue(FriendsReloadCallback(this))

        } catch (e: Exception) {
            ErrorLogger.logError(e, StringBuilder("unvisibleUser: "), "RetrofitResponce")
        }
    }


    companion object {
        val defaultCode = 0
        /**
         * Sends the user's code and the friend's code as a JSON body to the stop-tracking
         * endpoint. The position and friend are passed to the callback, which handles the
         * response.
         */
        fun disconnectFriend(
            position: Int,
            activity: ConnectedFriendsActivity,
            friend: GetFriend
        ) {
            try {
                val obj = JsonObject()
                obj.addProperty("currentUserCode", activity.myCode)
                obj.addProperty("friendCode", friend.friendCode)
                Log.e("RetrofitResponce", "disconnectFriend obj: $obj")
                val headerData = mapOf(
                    "Authorization" to LocationPrefs.fromContext(activity).prefs.getString("AUTH_TOKEN", ""),
                    "code" to activity.myCode
                )

                activity.apiClient.stopTracking(obj, headerData).enqueue(
                    DisconnectFriendCallback(position, activity, friend)
                )

            } catch (e: Exception) {
                ErrorLogger.logError(e, ErrorLogger.dismissAndStartLine(activity.progressDialog, "disconnectFriend: "), "RetrofitResponce")
            }
        }

        /**
         * This response nests the array under "data" and uses the field names "friend" and
         * "friendUserName". Token and message fields are left empty, since only the code is used
         * for matching.
         */
        fun addDisconnectedFriends(activity: ConnectedFriendsActivity, json: JSONObject) {
            val data = json.getJSONObject("data")

            val dataArray = data.getJSONArray("friends")

            for (i in 0 until dataArray.length()) {
                val jsonObject = dataArray.getJSONObject(i)
                val friendCode = jsonObject.getString("friend")
                val friendName = jsonObject.getString("friendUserName")
                val isTracking = jsonObject.getBoolean("isTracking")
                val myTracking = jsonObject.getBoolean("myTracking")

                val item = GetFriend(
                    friendCode,
                    friendName,
                    "",
                    isTracking,
                    myTracking,
                    "",
                    "",
                    ""
                )
                activity.disConnectedFriendsList.add(item)
            }
            // Filtering runs right after the disconnected entries are added, so the shown list
            // always reflects both responses.
            activity.filterConnectedFriends()
        }
    }
}

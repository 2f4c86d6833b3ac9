/*
 * Shows the user's friend list. It fetches friends from the tracker API, turns each JSON entry
 * into a GetFriend appended to a list shared with FriendListAdapter, and switches between the
 * empty, no-internet and server-error panels. Control runs onResume → checkConnectionAndLoad →
 * setUpList → fetchFriends → loadFriends, and setUpList replaces the list, adapter and progress
 * dialog on every pass, so each resume reloads everything from the server. The progress dialog is
 * shown in fetchFriends and dismissed on whichever path ends the request. Row actions call the
 * startTracking or stopTracking endpoints, and other screens reach the instance through
 * MyApplication.friendsFragment to change tracking flags, delete rows or set the request badge.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetFriend
import app.api.ApiFactory
import app.binding.FriendsBinding
import app.interstitial.InterstitialAdManager
import app.location.LocationPrefs
import adapters.FriendListAdapter
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class FriendsFragment() : Fragment() {
    lateinit var binding: FriendsBinding
    lateinit var apiClient: ApiFactory.TrackerApi
    /**
     * The user's own code, read from the MY_CODE preference in setUpList and empty when unset;
     * every request sends it as the "code" header, and the friend requests also pass it as an
     * argument or body field.
     */
    lateinit var myCode: String
    /**
     * Backing list shared with the adapter; setUpList swaps in a new empty list before each fetch
     * and loadFriends appends to it, so rows from an earlier load are never carried over.
     */
    var friends: ArrayList<GetFriend> = ArrayList()
    lateinit var adapter: FriendListAdapter
    /**
     * The renamed JVM getter keeps the property getter from clashing with the explicit
     * getProgressDialog function below, which has the same JVM signature.
     */
    @get:JvmName("progressDialogField") lateinit var progressDialog: Dialog
    fun getProgressDialog(): Dialog {
        return progressDialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FriendsBinding.inflate(layoutInflater)
        // Stored again each time the view is created, so MyApplication.friendsFragment follows the
        // latest instance.
        MyApplication.friendsFragment = this

        // Open the pending friend requests
        binding.llFriendRequest.setOnClickListener({ view ->
            val fragment = FragmentPendingFriendRequest()
            // Replaces the main container and puts this class name on the back stack, so Back
            // returns here and onResume reloads the list.
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentMain, fragment)
            transaction.addToBackStack(FriendsFragment::class.java.name)
            transaction.commit()

        })
        // "Try Again" button in no internet
        binding.btnTryAgain1.setOnClickListener {
            // The flag is set before retrying; checkConnectionAndLoad then reruns the whole setup
            // only if a usable network is found.
            networkAlertShown = true
            checkConnectionAndLoad()
        }
        // "Try Again" button in server error
        binding.btnTryAgain.setOnClickListener {
            // The server-error retry skips the connectivity check and rebuilds the list, adapter
            // and dialog directly.
            setUpList()
        }

        return binding.root
    }

    // Function to set up the list and load friend data
    @SuppressLint("SetTextI18n")
    private fun setUpList() {
        try {
            // Runs on every setup, so each resume or retry asks for another interstitial.
            InterstitialAdManager.loadInterstitialAd(requireContext())
            // A new dialog on each pass; the transparent window background leaves only the custom
            // progress layout visible.
            progressDialog = Dialog(requireContext())
            getProgressDialog().setContentView(R.layout.dialog_custom_progress)
            getProgressDialog().window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The list stays hidden until loadFriends finds at least one friend.
            binding.rvFriend.visibility = View.GONE
            // The request badge starts from the main activity's pending count, and zero hides it;
            // loadFriends later overwrites the text.
            if (MyApplication.mainActivity.badgeCount != 0) {
                binding.tvNotiFriendRequest.visibility = View.VISIBLE
                binding.tvNotiFriendRequest.text = MyApplication.mainActivity.badgeCount.toString()
            } else {
                binding.tvNotiFriendRequest.visibility = View.GONE
            }
            apiClient = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
            FirebaseDatabase.getInstance().getReference().child("Users")
            // A missing MY_CODE gives an empty code, and it is still sent with the requests below.
            myCode = LocationPrefs.getInstance(requireContext()).prefs.getString("MY_CODE", "").toString()
            friends = ArrayList()
            // onDisconnect is routed to connectFriend, which calls startTracking, while onReport
            // has an empty body.
            adapter = FriendListAdapter(
                requireContext(), friends,
                object : FriendListAdapter.ActionListener {

                    override fun onDisconnect(friend: GetFriend) {
                        connectFriend(friend)
                    }

                    // Reinstate goes through hideFriend, which calls stopTracking and re-adds
                    // the friend to the Invisible tab.
                    override fun onReinstate(friend: GetFriend) {
                        hideFriend(friend)
                    }

                    override fun onReport(friend: GetFriend) {

                    }

                })

            binding.rvFriend.layoutManager = LinearLayoutManager(requireContext())
            binding.rvFriend.adapter = adapter
            // The fetch starts only after the adapter is attached, so the refresh in loadFriends
            // reaches this adapter.
            fetchFriends()
        } catch (e: Exception) {

            if (getProgressDialog() != null && getProgressDialog().isShowing) {
                getProgressDialog().dismiss()
            }
            e.printStackTrace()
        }
    }

    fun loadFriends(respObj: JSONObject) {
        // Replies that arrive after the fragment detached are dropped, since the resources and
        // context used below would throw.
        if (!isAdded) {
            Log.e("FriendsFragment", "Fragment not attached to a context, aborting operation.")
            return
        }

        // Each entry must carry friendCode, friendName, firebaseToken, isTracking and myTracking.
        // A missing key throws JSONException, which the fetch callback catches, so the list stays
        // hidden while the callback still dismisses the dialog.
        val friendsArray = respObj.getJSONArray("friends")
        for (i in 0 until friendsArray.length()) {
            val friendObj = friendsArray.getJSONObject(i)
            val friendCode = friendObj.getString("friendCode")
            val lastMsg = if (friendObj.has("lastMessage")) friendObj.getString("lastMessage") else ""
            // senderCode holds myCode when sendBySender is present and true, and the friend's own
            // code otherwise.
            val senderCode = if (friendObj.has("sendBySender") && friendObj.getBoolean("sendBySender")) myCode else friendCode

            Log.e("RetrofitResponce", "setAdapter: $lastMsg")

            val friend = GetFriend(
                friendCode,
                friendObj.getString("friendName"),
                friendObj.getString("firebaseToken"),
                friendObj.getBoolean("isTracking"),
                friendObj.getBoolean("myTracking"),
                lastMsg,
                senderCode,
                ""
            )

            // If there's a nick name assign it
            if (friendObj.has("nickName")) {
                friend.nickName = friendObj.getString("nickName")
            } else {
                friend.nickName = null
            }
            friends!!.add(friend)
        }

        // Toggle visibility of the empty state and the friend list
        if (friends!!.isEmpty()) {
            binding.llNoFriend.visibility = View.VISIBLE
            binding.llFriendContainer.visibility = View.GONE
            binding.llTryAgain.visibility = View.GONE
        } else {
            binding.llNoFriend.visibility = View.GONE
            binding.llFriendContainer.visibility = View.VISIBLE
            binding.rvFriend.visibility = View.VISIBLE
            binding.llTryAgain.visibility = View.GONE
        }

        // Check if the fragment is still associated with an activity
        if (isAdded) {
            updateFriendCount()
        }

        // The callback dismisses the dialog again after this returns; dismissing a Dialog that is
        // not showing does nothing.
        getProgressDialog().dismiss()
        Log.e("RetrofitResponce", "setAdapter: $friends")
        // One full refresh after all rows are appended, rather than an insert notice for each row.
        adapter!!.notifyDataSetChanged()
        if (isAdded) {
            // The request badge copies whatever text the main activity's notification counter
            // shows, replacing the badgeCount value set in setUpList.
            val friendCount = MyApplication.mainActivity.binding.tvNotificationCount.text.toString()
            binding.tvNotiFriendRequest.text = friendCount
        }
    }

    fun updateFriendCount() {
        // For three friends this reads the friends string followed by " (3)".
        binding.tvFriendCount.text = resources.getString(R.string.friends) + " (" + friends.size + ")"
    }

    // Check the internet connectivity
    fun checkConnectionAndLoad() {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network: Network? = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

        // False when there is no active network or no capabilities for it.
        val isWifiConnected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

        if (isWifiConnected) {
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Wi-Fi counts only with both the INTERNET and VALIDATED capabilities, so a Wi-Fi
            // network that has not passed the system's connectivity check shows the no-internet
            // panel.
            val isConnected = connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.let { capabilities ->
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                            (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                }
            } ?: false
            if (isConnected) {
                setUpList()
                binding.llNoInternet.visibility = View.GONE
            } else {
                binding.llNoInternet.visibility = View.VISIBLE
            }
        } else {
            val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any other network counts when its transport is cellular, with no internet or
            // validation check; other transports, or no network at all, show the no-internet
            // panel.
            val isMobileDataConnected = connectivityManager
                .getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
            if (isMobileDataConnected) {
                setUpList()
                binding.llNoInternet.visibility = View.GONE
            } else {
                binding.llNoInternet.visibility = View.VISIBLE
            }
        }
    }

    // Fetch the friend list from the server
    private fun fetchFriends() {
        // Shown before the request so it covers the whole call; the response, failure and
        // exception paths below each dismiss it.
        getProgressDialog().show()
        try {
            val context = requireContext()
            val code = myCode
            // Authorization carries the saved AUTH_TOKEN, empty when none is stored; connectFriend
            // and hideFriend build the same header pair.
            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(context).prefs.getString("AUTH_TOKEN", ""),
                "code" to code
            )
            apiClient.getFriends(myCode, headers)
                .enqueue(object : ApiCallback<String>() {
                    @RequiresApi(Build.VERSION_CODES.R)
                    @SuppressLint("MissingPermission")
                    @Throws(IOException::class)
                    override fun onResponse(response: String) {
                        // A null body takes the same path as a failure: the no-internet panel
                        // shows, the main activity's removeNotification collection is cleared and
                        // the Friends badge is removed.
                        if (response != null) {
                            try {
                                loadFriends(JSONObject(response))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else {
                            // If API response is not successful
                            binding.llNoInternet.visibility = View.VISIBLE
                            MyApplication.mainActivity.removeNotification.clear()
                            if (isAdded) {
                                MyApplication.mainActivity.binding.navView.removeBadge(R.id.nav_friends)
                            }
                            // Remember that the network alert was shown
                            networkAlertShown = true
                        }
                        getProgressDialog().dismiss()
                    }

                    override fun onFailure(errobj: String) {
                        getProgressDialog().dismiss()
                        binding.llNoInternet.visibility = View.VISIBLE
                        MyApplication.mainActivity.removeNotification.clear()
                        if (isAdded) {
                            MyApplication.mainActivity.binding.navView.removeBadge(R.id.nav_friends)
                        }
                        Log.e("RetrofitResponce", "API Error: $errobj")

                        // Remember that the network alert was shown
                        networkAlertShown = true
                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while building or enqueuing the request show the server-error
            // panel instead, whose Try Again button calls setUpList.
            getProgressDialog().dismiss()
            binding.llTryAgain.visibility = View.VISIBLE
            binding.rvFriend.visibility = View.GONE
            binding.llNoFriend.visibility = View.GONE
            binding.llNoInternet.visibility = View.GONE
            Log.e("RetrofitResponce", "getFriend: " + e.message)
        }
    }

    // Connect friend
    fun connectFriend(friend: GetFriend) {
        try {
            // The body names both sides, the current user's code and the target friend's code;
            // hideFriend sends the same two fields.
            val obj = JsonObject()
            obj.addProperty("currentUserCode", myCode)
            obj.addProperty("friendCode", friend.friendCode)

            Log.e("RetrofitResponce", "disconnectFriend obj: $obj")
            val context = requireContext()
            val code = myCode
            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(context).prefs.getString("AUTH_TOKEN", ""),
                "code" to code
            )
            // Sharing again makes the friend visible (startTracking); the friend stays in this list.
            apiClient.startTracking(obj, headers)
                .enqueue(ConnectFriendCallback(this, friend))
        } catch (e: Exception) {
            getProgressDialog().dismiss()
            Log.e("RetrofitResponce", "disconnectFriend: " + e.message)
        }
    }

    // Hide friend
    fun hideFriend(friend: GetFriend) {
        try {
            val obj = JsonObject()
            obj.addProperty("currentUserCode", myCode)
            obj.addProperty("friendCode", friend.friendCode)

            Log.e("RetrofitResponce", "disconnectFriend obj: $obj")
            val context = requireContext()
            val code = myCode
            val headers = mapOf(
                "Authorization" to LocationPrefs.getInstance(context).prefs.getString("AUTH_TOKEN", ""),
                "code" to code
            )
            // Same body and headers as connectFriend; only the endpoint and the callback differ.
            apiClient.stopTracking(obj, headers)
                .enqueue(HideFriendCallback(this, friend))
        } catch (e: Exception) {
            getProgressDialog().dismiss()
            Log.e("RetrofitResponce", "disconnectFriend: " + e.message)
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including the return from the pending-request screen, so the
        // list and badges reflect changes made elsewhere.
        checkConnectionAndLoad()
    }

    // Update the tracking state of a friend in the list
    @SuppressLint("NotifyDataSetChanged")
    fun updateMyTracking(friendCode: String, status: Boolean) {
        // Only the first row with a matching code is changed, and only that row is rebound.
        for ((index, friend) in friends!!.withIndex()) {
            if (friend.friendCode == friendCode) {
                // Changes the shared GetFriend in place; no server call is made here.
                friends!![index].myTracking = status
                adapter!!.notifyItemChanged(index)
                break
            }
        }
    }

    fun deleteFriendByCode(friendCode: String) {
        // indexOfFirst returns -1 when no friend has this code, which the branch below treats as
        // not found.
        val position = friends.indexOfFirst { it.friendCode == friendCode }
        if (position != -1) {
            friends.removeAt(position)

            // Uses the index found before removeAt, which matches the row's position in the
            // adapter before the removal.
            adapter.notifyItemRemoved(position)

            // Show the empty state when no friend is left
            if (friends.isEmpty()) {
                binding.llNoFriend.visibility = View.VISIBLE
            } else {
                binding.llNoFriend.visibility = View.GONE
            }

            Log.e("TAG", "deleteFriendUsingFriendCode: friend delete")
        } else {
            Log.e("TAG", "deleteFriendUsingFriendCode: Friend not found")
        }
    }

    fun hideNotificationBadge() {
        // Only the visibility changes and the text is kept, so showCount can make the badge
        // visible again.
        binding.tvNotiFriendRequest.visibility = View.GONE
    }

    /** Set when the no-internet panel was shown by a failed load. */
    var networkAlertShown = false

    /** The friend list under the name the request callbacks use. */
    val friendList: ArrayList<GetFriend>
        get() = friends

    /** Shows the pending-request count on the request shortcut. */
    fun showCount(count: String) {
        // Shows the badge whatever the count, including "0"; the caller decides what to pass.
        binding.tvNotiFriendRequest.visibility = View.VISIBLE
        binding.tvNotiFriendRequest.text = count
    }

    /** Whether I share my location with that friend, after a change made on another screen. */
    fun updateFriendStatus(friendCode: String, status: Boolean) = updateMyTracking(friendCode, status)

    /**
     * Same effect as updateFriendStatus; both forward to updateMyTracking.
     */
    fun setTracking(friendCode: String, status: Boolean) = updateMyTracking(friendCode, status)
}

/*
 * Shows the pending friend requests for the user code stored under MY_CODE, and fills an ad frame.
 * onCreate binds the layout by hand and checks the current network. Only with a usable connection
 * does it run initRequestList, which creates the progress dialog, API client, user code, list and
 * adapter before fetchFriendRequests posts the code to the server. The asynchronous callback hands
 * the parsed JSON to loadFriendRequests, which fills the shared list, toggles the empty and list
 * views, dismisses the dialog and refreshes the adapter. onResume repeats the network check to
 * decide whether loadNativeAd fills the ad frame or empties it.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.GetFriend

import org.json.JSONException
import org.json.JSONObject

import adapters.FriendRequestAdapter
import app.interstitial.AdConfig
import app.interstitial.InterstitialAdManager
import app.api.ApiFactory
import base.BaseActivity
import app.callback.FriendRequestAdListener
import app.callback.FriendRequestHandler
import app.binding.ActivityFriendRequestBinding
import app.binding.ShimmerIncludeBinding
import app.location.LocationPrefs
import app.ads.AdManager
import adloader.NativeAdLoader
import nativeads.NativeAdRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendRequestActivity : BaseActivity() {

    /**
     * Backing list shared with the adapter. loadFriendRequests appends to it, and initRequestList
     * replaces it, together with a new adapter, on each call, so a retry starts from an empty
     * list.
     */
    lateinit var friendRequestList: ArrayList<GetFriend>
    /**
     * Read from preferences key MY_CODE in initRequestList, and an empty string when absent. It is
     * sent both as the userCode body field and as the code header.
     */
    lateinit var myCode: String
    lateinit var adapter: FriendRequestAdapter
    lateinit var apiClient: ApiFactory.TrackerApi
    lateinit var binding: ActivityFriendRequestBinding
    /**
     * Progress dialog created in initRequestList, shown when a fetch starts and dismissed by the
     * callback paths. Reading it before initRequestList has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    /**
     * Starts at 0 and onPause sets it back to 0. With 0, the onResume test reduces to
     * currentTimeMillis > 10000, which any real clock value passes, so the ad branch runs on each
     * resume.
     */
    var lastPausedTime: Long =0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent. The root is cast to RelativeLayout below, so any other root
        // type throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_friend_request, null, false)
        // Bind the layout by hand; the first required child view that is missing is reported by id
        var missingId = R.id.btnTryAgain
        // Each lookup sets missingId first. When a view is absent, the labelled return leaves
        // missingId naming that view and the code after the block throws. The toolbar, empty-text
        // and title views are only checked for presence and are not passed into the binding.
        run bind@{
            val button = ViewBindings.findChildViewById(view, R.id.btnTryAgain) as Button? ?: return@bind
            missingId = R.id.fr_ads
            val frAds = ViewBindings.findChildViewById(view, R.id.fr_ads) as FrameLayout? ?: return@bind
            missingId = R.id.includeShimmer
            val includeShimmer = ViewBindings.findChildViewById(view, R.id.includeShimmer) as View? ?: return@bind
            val shimmerBinding = ShimmerIncludeBinding.bind(includeShimmer)
            missingId = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView? ?: return@bind
            missingId = R.id.llNoFriendRequest
            val llNoFriendRequest = ViewBindings.findChildViewById(view, R.id.llNoFriendRequest) as LinearLayout? ?: return@bind
            missingId = R.id.llNoInternet
            val llNoInternet = ViewBindings.findChildViewById(view, R.id.llNoInternet) as LinearLayout? ?: return@bind
            missingId = R.id.llToolbar
            ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout? ?: return@bind
            val rootLayout = view as RelativeLayout
            missingId = R.id.rvFriendRequest
            val rvFriendRequest = ViewBindings.findChildViewById(view, R.id.rvFriendRequest) as RecyclerView? ?: return@bind
            missingId = R.id.tvEmptyFriendRequest
            ViewBindings.findChildViewById(view, R.id.tvEmptyFriendRequest) as TextView? ?: return@bind
            missingId = R.id.tvToolbarTitle
            ViewBindings.findChildViewById(view, R.id.tvToolbarTitle) as AppCompatTextView? ?: return@bind

            binding = ActivityFriendRequestBinding(
                rootLayout,
                button,
                frAds,
                shimmerBinding,
                ivBack,
                llNoFriendRequest,
                llNoInternet,
                rvFriendRequest
            )
            setContentView(rootLayout)

            // On Wi-Fi the active network must report both INTERNET and VALIDATED. Any other
            // network only needs a cellular transport, with no validation check. Example: an
            // active Ethernet network is not Wi-Fi and not cellular, so it ends in the offline
            // state.
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            val networkCapabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
            val isWiFi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

            if (isWiFi) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

                    if (networkCapabilities != null) {
                        val hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        val hasInternet =
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                    networkCapabilities.hasCapability(
                                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                    )

                        if (hasWifi && hasInternet) {
                            initRequestList()
                        } else {
                            // Offline state: bottomPanel is shown, the other views are hidden and
                            // the ad frame is emptied. initRequestList is not called, so the list,
                            // adapter and dialog stay uninitialized until the retry button runs
                            // it.
                            binding.bottomPanel.visibility =View.VISIBLE
                            binding.topPanel.visibility =View.GONE
                            binding.recyclerView.visibility =View.GONE
                            binding.frameLayout.removeAllViews()
                        }
                    } else {
                        binding.bottomPanel.visibility =View.VISIBLE
                        binding.topPanel.visibility =View.GONE
                        binding.recyclerView.visibility =View.GONE
                        binding.frameLayout.removeAllViews()
                    }
                } else {
                    binding.bottomPanel.visibility =View.VISIBLE
                    binding.topPanel.visibility =View.GONE
                    binding.recyclerView.visibility =View.GONE
                    binding.frameLayout.removeAllViews()
                }
            } else {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null capabilities result is handled by the check below and leads to the
                // offline state.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilities != null && networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR)
                ) {
                    initRequestList()
                } else {
                    binding.bottomPanel.visibility =View.VISIBLE
                    binding.topPanel.visibility =View.GONE
                    binding.recyclerView.visibility =View.GONE
                    binding.frameLayout.removeAllViews()
                }
            }


            // Retry runs the whole setup again, not just the fetch, so it works even when onCreate
            // skipped initRequestList. It does not re-check connectivity; a request that cannot
            // connect ends in onFailure instead.
            binding.button.setOnClickListener {
                initRequestList()
            }
            binding.imageView.setOnClickListener {
                finish()
            }
            // Normal exit; only a failed lookup falls through to the throw below.
            return
        }
        // getResourceName turns the id into its package:type/entry name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onPause() {
        super.onPause()
        Log.e("onResume","onPause-->"+lastPausedTime)

        // Stores 0, not the pause time, so the 10-second window in onResume never holds back the
        // ad reload.
        lastPausedTime = 0L
    }

    companion object{
        val initialState: Int = 0
        /**
         * Called from the network callback with the parsed body, and reads the pendingFriends
         * array. Each element must hold friendCode, friendName, isTracking and myTracking, or
         * getString/getBoolean throws JSONException; the caller catches it after earlier items may
         * already be added. firebaseToken falls back to an empty string, and myCode, latitude and
         * longitude stay empty for request rows.
         */
        fun loadFriendRequests(activity: FriendRequestActivity, jsonObj: JSONObject){

            val pendingFriendsArray = jsonObj.getJSONArray("pendingFriends")
            for (i in 0 until pendingFriendsArray.length()) {
                val friendObj = pendingFriendsArray.getJSONObject(i)

                val friendCode = friendObj.getString("friendCode")
                val friendName = friendObj.getString("friendName")
                val firebaseToken = if (friendObj.has("firebaseToken")) friendObj.getString("firebaseToken") else ""
                val isTracking = friendObj.getBoolean("isTracking")
                val myTracking = friendObj.getBoolean("myTracking")
                val myCode = ""
                val latitude = ""
                val longitude = ""

                val friend =
                    GetFriend(
                        code = friendCode,
                        name = friendName,
                        firebaseToken = firebaseToken,
                        isTracking = isTracking,
                        myTracking = myTracking,
                        myCode = myCode,
                        latitude = latitude,
                        longitude = longitude,
                    )
                // Appends without clearing. initRequestList supplies a fresh list before each
                // fetch, so items from an earlier fetch do not remain.
                activity.friendRequestList.add(friend)
            }
            // A zero-length pendingFriends array shows topPanel and hides the list; one or more
            // items do the reverse.
            if (activity.friendRequestList.isEmpty()) {
                activity.binding.topPanel.visibility = View.VISIBLE
                activity.binding.recyclerView.visibility = View.GONE
            }else{
                activity.binding.topPanel.visibility = View.GONE
                activity.binding.recyclerView.visibility = View.VISIBLE
            }

            // The dismiss is skipped once the activity is finishing, but the adapter is still
            // notified afterwards.
            if (!activity.isFinishing){
                if (activity.dialog.isShowing){
                    activity.dialog.dismiss()
                }
            }
            activity.adapter.notifyDataSetChanged()
        }
    }
    /**
     * Needs initRequestList to have set dialog, myCode and apiClient first. The body is
     * {"userCode": myCode}, with Authorization read from preferences key AUTH_TOKEN (empty when
     * absent) and a code header equal to myCode. The call is enqueued, so this method returns at
     * once and results arrive in the callback.
     */
    fun fetchFriendRequests() {
        dialog.show()
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("userCode", myCode)
            Log.e("RetrofitResponce","getFriendRequestApi: "+ jsonObject)
            val headers = mapOf(
                "Authorization" to LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN",""),
                "code" to myCode
            )
            // enqueue runs the request off the calling thread. On Android, Retrofit delivers
            // onResponse and onFailure on the main thread, which lets them change views directly.
            apiClient.getPendingRequests(jsonObject, headers).enqueue(object :
                Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.e(
                        "RetrofitResponce",
                        "error" + Gson().toJson(response.errorBody())
                    )
                    Log.e(
                        "RetrofitResponce",
                        com.google.gson.Gson().toJson(response.body())
                    )
                    val responseBody = response.body()

                    // A null body covers an empty success and any non-2xx reply, because Retrofit
                    // places error content in errorBody. In both cases the dialog is dismissed and
                    // topPanel is shown.
                    if (responseBody == null){
                        Log.e("RetrofitResponce", "onResponse: " + responseBody)
                        dialog.dismiss()
                        binding.topPanel.visibility = View.VISIBLE
                    } else {
                        Log.e("RetrofitResponce", "onResponse: " + responseBody)
                        binding.topPanel.visibility = View.GONE
                    }
                    // Only a 2xx reply is parsed. Its body is re-serialized with Gson and reparsed
                    // with org.json so loadFriendRequests can read it. A missing pendingFriends
                    // key or item field raises JSONException, which is caught here so the dialog
                    // still closes.
                    if (response.isSuccessful) {
                        try {
                            val jsonObj =
                                JSONObject(Gson().toJson(responseBody))
                            Log.e(
                                "RetrofitResponce    ",
                                "error  ssaa " + jsonObj
                            )
                            loadFriendRequests(this@FriendRequestActivity,jsonObj)
                        } catch (e: JSONException) {
                            dialog.dismiss()
                            Log.e(
                                "RetrofitResponce",
                                "onResponse: " + e
                            )
                        }

                    }

                }

                // Connection or conversion failures end here. While the activity is alive, the
                // dialog closes and bottomPanel is shown; after finish, only the message is
                // logged.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    if (!isFinishing){
                        if (dialog.isShowing){
                            dialog.dismiss()
                        }
                        binding.bottomPanel.visibility = View.VISIBLE
                    }
                    Log.e("RetrofitResponce",t.message.toString())
                }

                })

        } catch (e: Exception) {
            // Catches only exceptions raised while building the body and headers or enqueuing the
            // call. Exceptions inside the callbacks are not routed here.
            dialog.dismiss()
            Log.e("RetrofitResponce","getFriendRequestApi: "+ e.toString())
        }
    }

    override fun onResume() {
        super.onResume()

        // Example: with lastPausedTime 0, the limit is 10000 ms, and any current epoch time is far
        // above it, so this block runs.
        if (System.currentTimeMillis() > lastPausedTime + 10000) {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            val networkCapabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
            val isWiFi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

            if (isWiFi) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

                    if (networkCapabilities != null) {
                        val hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        val hasInternet =
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                        if (hasWifi && hasInternet) {
                            // The cached native ad is cleared first, so loadNativeAd takes its
                            // loader branch and requests a new ad on each resume with a usable
                            // connection.
                            InterstitialAdManager.nativeOnboardingPage12Ad = null
                            loadNativeAd()
                        } else {
                            // Without a usable connection, the ad frame is emptied and no ad is
                            // requested.
                            binding.frameLayout.removeAllViews()
                        }
                    } else {
                        binding.frameLayout.removeAllViews()
                    }
                } else {
                    binding.frameLayout.removeAllViews()
                }
            } else {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilities != null && networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR)
                ) {
                    InterstitialAdManager.nativeOnboardingPage12Ad = null
                    loadNativeAd()
                } else {
                    binding.frameLayout.removeAllViews()
                }
            }

        }

    }

    /**
     * Must run before fetchFriendRequests or loadFriendRequests, because it sets every lateinit
     * they read except binding. Each call builds a new dialog, API client, list and adapter, shows
     * the list view, hides both panels and starts the fetch.
     */
    private fun initRequestList() {
        dialog = Dialog(this)
        dialog.setContentView(com.qtonz.locationgps.phonetracker.R.layout.dialog_custom_progress)
        // A transparent window background leaves only the custom progress layout visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        apiClient = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
        FirebaseDatabase.getInstance().getReference().child("Users")
        // Empty string when MY_CODE is absent; the request is still sent with that value.
        myCode = LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "") ?: ""

        friendRequestList = ArrayList()
        adapter = FriendRequestAdapter(this, friendRequestList,
            FriendRequestHandler(this)
        )
        binding.bottomPanel.visibility = View.GONE
        binding.topPanel.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter


        fetchFriendRequests()
    }

    /**
     * Fills the ad frame only when AdConfig.enabled and the remote flag native_friend_request are
     * both true. Otherwise, or if reading them throws, the frame is emptied and nothing loads.
     * When the flag is true, the empty if-body simply falls through to the load below.
     */
    private fun loadNativeAd() {
        try {
            if (AdConfig.enabled) {
                if (AdConfig.remoteConfig.getBoolean("native_friend_request")){

                }else{
                    binding.frameLayout.removeAllViews()
                    return
                }
            } else {
                binding.frameLayout.removeAllViews()
                return
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            binding.frameLayout.removeAllViews()
            return
        }
        // Without a cached ad, NativeAdLoader requests one into the frame, passing along the
        // shimmer view. With a cached ad, AdManager populates the frame from it directly. From
        // onResume the cache was just cleared, so the first branch is taken there.
        if (InterstitialAdManager.nativeOnboardingPage12Ad == null) {
            val nativeAdHelper = AdManager.getInstance()
            NativeAdLoader.getInstance().loadNative(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                NativeAdRequest(
                    nativeAdHelper,
                    FriendRequestAdListener(this),
                    R.layout.layout_native_ad_1,
                    this@FriendRequestActivity,
                    binding.frameLayout,
                    binding.contentBinding.shimmer
                )
            )
        } else {
            AdManager.getInstance()
            AdManager.getInstance().populateNativeAdView(
                this,
                InterstitialAdManager.nativeOnboardingPage12Ad,
                binding.frameLayout,
                binding.contentBinding.shimmer
            )
        }
    }
}

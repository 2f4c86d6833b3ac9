/*
 * A screen where the user enters a friend's code and nickname and sends a friend request to the
 * tracker backend, or edits an existing entry when launched with edit extras. onCreate looks up
 * each required child view in a fixed order, builds the binding, fills the fields from a deep
 * link's query or from intent extras, and wires the listeners. onResume checks connectivity and
 * then loads or clears a native ad. loadNativeAd either requests a new ad or shows the one held in
 * a shared static slot, and stamps lastTimestamp when an ad loads. sendFriendRequest posts the
 * code and nickname with the stored auth token and shows a progress dialog while the call runs; on
 * success it opens a confirmation dialog and posts a chat record through the companion helpers.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chaos.view.PinView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication

import app.callback.AdCallback
import adloader.NativeAdLoader
import app.ads.model.NativeAd2 as NativeAdWrapper
import com.google.firebase.database.FirebaseDatabase
import app.api.ApiFactory
import base.BaseActivity
import app.binding.CreateNewAccountBinding
import app.binding.ShimmerIncludeBinding
import app.callback.ActionClickListener as CancelRequestClickListener
import app.callback.DialogActionClickListener
import app.callback.FriendCodeWatcher
import app.callback.FriendNameWatcher
import app.callback.ViewClickDispatcher
import app.ui.ResponseCallback as ChatRecordCallback
import app.clicks.ActionClickListener
import app.clicks.ClickDispatcher
import app.interstitial.AdConfig
import app.interstitial.InterstitialAdManager
import app.ads.AdManager
import nativeads.NativeAdRequest
import app.location.LocationPrefs
import androidx.viewbinding.ViewBindings

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateNewAccountActivity : BaseActivity() {

    /**
     * Created in onCreate. Because it is lateinit, sendFriendRequest throws
     * UninitializedPropertyAccessException if it runs before onCreate has reached that assignment.
     */
    lateinit var apiClient: ApiFactory.TrackerApi
    lateinit var binding: CreateNewAccountBinding
    /**
     * Set to true whenever the launch intent carries any data URI; on back, MainActivity is
     * started before this screen finishes.
     */
    var fromDeepLink = false
    var isEdit = false
    /**
     * Wall-clock milliseconds of the last native ad stored by loadNativeAd's callback, with 0
     * meaning none. With 0 the onResume check reduces to currentTimeMillis > 10000, which holds
     * for any real clock.
     */
    var lastTimestamp: Long = 0
    /**
     * Read from the "MY_CODE" preference, or an empty string when that key is absent. It is sent
     * as currentUserCode and as the "code" header, and it is the senderCode in addChatRecord.
     */
    lateinit var myCode: String
    var pendingTime: Long = 0
    /**
     * Set from the "position" extra only in edit mode; otherwise it stays 0.
     */
    var position = 0
    /**
     * Built once in onCreate and shown by sendFriendRequest, which must dismiss it on every
     * outcome.
     */
    lateinit var progressDialog: Dialog

    /**
     * super runs first and the activity then finishes. The dialog is dismissed so its window does
     * not outlive the activity, and a deep-link launch returns to MainActivity instead of leaving
     * no screen behind.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (this.fromDeepLink) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_create_new_account, null, false)
        // Holds the ID of the lookup being tried, so the exception at the end names the first view
        // that was not found. Example: if ivBack is missing, the chain stops there and the message
        // names ivBack.
        var missingId = R.id.btnAddAccount
        val btnAddAccount = ViewBindings.findChildViewById(view, R.id.btnAddAccount) as Button?
        if (btnAddAccount != null) {
            missingId = R.id.edtOtherCodeName
            val edtOtherCodeName = ViewBindings.findChildViewById(view, R.id.edtOtherCodeName) as EditText?
            if (edtOtherCodeName != null) {
                missingId = R.id.fr_ads
                val frAds = ViewBindings.findChildViewById(view, R.id.fr_ads) as FrameLayout?
                if (frAds != null) {
                    missingId = R.id.includeShimmer
                    val includeShimmerView = ViewBindings.findChildViewById<View>(view, R.id.includeShimmer)
                    if (includeShimmerView != null) {
                        val includeShimmer = ShimmerIncludeBinding.bind(includeShimmerView)
                        missingId = R.id.ivBack
                        val ivBack = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
                        if (ivBack != null) {
                            missingId = R.id.ivFacebook
                            // The four social icons, llToolbar, tvUserName and txt are checked
                            // only for existence. They are not passed to the binding.
                            if ((ViewBindings.findChildViewById(view, R.id.ivFacebook) as ImageView?) != null) {
                                missingId = R.id.ivInstagram
                                if ((ViewBindings.findChildViewById(view, R.id.ivInstagram) as ImageView?) != null) {
                                    missingId = R.id.ivTwitter
                                    if ((ViewBindings.findChildViewById(view, R.id.ivTwitter) as ImageView?) != null) {
                                        missingId = R.id.ivWhatsapp
                                        if ((ViewBindings.findChildViewById(view, R.id.ivWhatsapp) as ImageView?) != null) {
                                            missingId = R.id.llShareApp
                                            val llShareApp = ViewBindings.findChildViewById(view, R.id.llShareApp) as LinearLayout?
                                            if (llShareApp != null) {
                                                missingId = R.id.llToolbar
                                                if ((ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout?) != null) {
                                                    missingId = R.id.pinOtherCode
                                                    val pinOtherCode = ViewBindings.findChildViewById(view, R.id.pinOtherCode) as PinView?
                                                    if (pinOtherCode != null) {
                                                        missingId = R.id.tvToolbarTitle
                                                        val tvToolbarTitle = ViewBindings.findChildViewById(view, R.id.tvToolbarTitle) as AppCompatTextView?
                                                        if (tvToolbarTitle != null) {
                                                            missingId = R.id.tvUserName
                                                            if ((ViewBindings.findChildViewById(view, R.id.tvUserName) as TextView?) != null) {
                                                                missingId = R.id.txt
                                                                if ((ViewBindings.findChildViewById(view, R.id.txt) as TextView?) != null) {
                                                                    // The layout root must be a RelativeLayout; any
                                                                    // other root type throws ClassCastException here.
                                                                    val root = view as RelativeLayout
                                                                    binding = CreateNewAccountBinding(root, btnAddAccount, edtOtherCodeName, frAds, includeShimmer,
                                                                            ivBack, llShareApp, pinOtherCode, tvToolbarTitle)
                                                                    setContentView(root)
                                                                    MyApplication.instance.logEvent(Bundle(), "add_friends_view")
                                                                    MyApplication.hideSystemBars(this)
                                                                    val launchIntent: Intent = intent
                                                                    launchIntent.action
                                                                    // Any data URI counts as a deep link. If it has no
                                                                    // userCode parameter, setText(null) leaves the pin
                                                                    // empty, because TextView treats null text as empty.
                                                                    val data = launchIntent.data
                                                                    if (data != null) {
                                                                        binding.pinOtherCode.setText(data.getQueryParameter("userCode"))
                                                                        this.fromDeepLink = true
                                                                    }
                                                                    this.progressDialog = Dialog(this)
                                                                    this.progressDialog.setContentView(R.layout.dialog_custom_progress)
                                                                    // A Dialog's window exists once it is constructed.
                                                                    // The transparent background lets only the custom
                                                                    // progress layout show.
                                                                    val window = this.progressDialog.window!!
                                                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                                                    this.apiClient = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
                                                                    FirebaseDatabase.getInstance().getReference("Users")
                                                                    this.myCode = LocationPrefs.fromContext(this).preferences.getString("MY_CODE", "").orEmpty()
                                                                    // Edit mode runs after the deep-link prefill, so the
                                                                    // "code" extra overwrites any userCode from the URI.
                                                                    // The pin is then disabled, which leaves only the
                                                                    // nickname editable.
                                                                    this.isEdit = intent.getBooleanExtra("isEdit", false)
                                                                    if (this.isEdit) {
                                                                        val friendCode = intent.getStringExtra("code")
                                                                        val nickName = intent.getStringExtra("name")
                                                                        this.position = intent.getIntExtra("position", 0)
                                                                        binding.tvToolbarTitle.text = getString(R.string.edit_account)
                                                                        binding.pinOtherCode.setText(friendCode)
                                                                        binding.edtOtherCodeName.setText(nickName)
                                                                        binding.btnAddAccount.text = getString(R.string.update)
                                                                        binding.pinOtherCode.isEnabled = false
                                                                    }
                                                                    binding.pinOtherCode.addTextChangedListener(FriendCodeWatcher())
                                                                    binding.edtOtherCodeName.addTextChangedListener(FriendNameWatcher())
                                                                    binding.llShareApp.setOnClickListener(ClickDispatcher(this, 3))
                                                                    binding.btnAddAccount.setOnClickListener(ActionClickListener(this, 3))
                                                                    binding.ivBack.setOnClickListener(ViewClickDispatcher(this, 0))
                                                                    return
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returns null; getResourceName gives the full
        // package:type/name of that ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Resetting to 0 after logging means the next onResume always passes the 10-second check and
     * goes on to the network check.
     */
    override fun onPause() {
        super.onPause()
        Log.e("onResume", "onPause-->${this.lastTimestamp}")
        this.lastTimestamp = 0L
    }

    // Reloads the native ad at most every 10 seconds, on validated Wi-Fi or on cellular only.
    override fun onResume() {
        super.onResume()
        // Example: an ad loaded at 1,000,000 and a resume at 1,005,000 without a pause in between
        // gives 1,005,000 > 1,010,000, which is false. Nothing runs and the current ad frame stays
        // as it is.
        if (System.currentTimeMillis() > this.lastTimestamp + 10000) {
            val connectivityManager = getSystemService("connectivity") as ConnectivityManager
            val activeNetwork: Network? = connectivityManager.activeNetwork
            val networkCapabilities: NetworkCapabilities? = if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            // If Wi-Fi is the active transport but not validated,
            // the ad slot is cleared and cellular is not checked.
            val hasWifi = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            if (hasWifi) {
                // Looks up the same connectivity service again and reads the active network a
                // second time instead of reusing the capabilities read above.
                val wifiManager = getSystemService("connectivity") as ConnectivityManager
                val wifiNetwork: Network? = wifiManager.activeNetwork
                var wifiValidated = false
                if (wifiNetwork != null) {
                    val wifiCapabilities: NetworkCapabilities? = wifiManager.getNetworkCapabilities(wifiNetwork)
                    if (wifiCapabilities != null) {
                        val onWifi = wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        // The capabilities checked are NET_CAPABILITY_INTERNET and
                        // NET_CAPABILITY_VALIDATED. Both are required, so a captive or offline
                        // Wi-Fi network counts as unusable.
                        val hasInternet = wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        wifiValidated = onWifi && hasInternet
                    }
                }
                if (wifiValidated) {
                    InterstitialAdManager.nativeLanguageAd
                    // Clearing the shared slot just before the call means loadNativeAd takes its
                    // request branch here, not the cached-ad branch.
                    InterstitialAdManager.nativeOnboardingPage4Ad = null
                    loadNativeAd()
                } else {
                    binding.frAds.removeAllViews()
                }
            } else {
                val cellularManager = getSystemService("connectivity") as ConnectivityManager
                val cellularCapabilities: NetworkCapabilities? = cellularManager.getNetworkCapabilities(cellularManager.activeNetwork)
                // A null active network gives null capabilities
                // and clears the ad slot.
                if (cellularCapabilities != null && cellularCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    InterstitialAdManager.nativeLanguageAd
                    InterstitialAdManager.nativeOnboardingPage4Ad = null
                    loadNativeAd()
                } else {
                    binding.frAds.removeAllViews()
                }
            }
        }
    }

    /**
     * Shows an ad only when AdConfig.enabled and the remote flag "native_add_friend" are both
     * true. Any exception while reading them leaves adEnabled false, so the frame is cleared.
     */
    fun loadNativeAd() {
        var adEnabled = false
        try {
            if (AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_add_friend")) {
                adEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!adEnabled) {
            binding.frAds.removeAllViews()
        } else if (InterstitialAdManager.nativeOnboardingPage4Ad == null) {
            val adManager = AdManager.getInstance()
            val frAds = binding.frAds
            val shimmer: ShimmerFrameLayout = binding.includeShimmer.shimmer
            // Both failure callbacks empty the frame so no half-built ad stays on screen.
            val callback = object : AdCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    binding.frAds.removeAllViews()
                }

                override fun onAdFailedToShow(adError: AdError) {
                    binding.frAds.removeAllViews()
                }

                override fun onNativeAdLoaded(nativeAd: NativeAdWrapper) {
                    // Stores the ad only if the slot is still empty, so when two loads overlap the
                    // first one to arrive is kept. Only that case updates lastTimestamp.
                    if (InterstitialAdManager.nativeOnboardingPage4Ad == null) {
                        InterstitialAdManager.nativeOnboardingPage4Ad = nativeAd
                        this@CreateNewAccountActivity.lastTimestamp = System.currentTimeMillis()
                        Log.e("onResume", "onNativeAdLoaded-->${this@CreateNewAccountActivity.lastTimestamp}")
                    }
                }
            }
            // The frame and shimmer go into the request, the same pair that populateNativeAdView
            // receives in the cached branch below.
            NativeAdLoader.getInstance().loadNative(this, "ca-app-pub-0000000000000000/0000000000",
                    NativeAdRequest(adManager, callback, R.layout.layout_native_ad_1, this, frAds, shimmer))
        } else {
            Log.e("onResume", "populateNativeAdView-->${this.lastTimestamp}")
            // Reuses the ad already in the shared slot without making a new request.
            AdManager.getInstance().populateNativeAdView(this, InterstitialAdManager.nativeOnboardingPage4Ad, binding.frAds, binding.includeShimmer.shimmer)
        }
    }

    /**
     * Requires onCreate to have finished, since it uses progressDialog, apiClient and myCode. The
     * dialog is shown before the request is built, so each exit path below dismisses it.
     */
    fun sendFriendRequest(friendCode: String, nickName: String) {
        this.progressDialog.show()
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("currentUserCode", this.myCode)
            jsonObject.addProperty("friendCode", friendCode)
            jsonObject.addProperty("nickName", nickName)
            Log.e("RetrofitResponce", jsonObject.toString())
            // Headers are Authorization, taken from the "AUTH_TOKEN" preference with an empty
            // default, and code, set to myCode. enqueue returns at once, and Retrofit on Android
            // runs the callbacks later on the main thread.
            this.apiClient.addFriend(jsonObject, mapOf(Pair("Authorization", LocationPrefs.fromContext(this).preferences.getString("AUTH_TOKEN", "")), Pair("code", this.myCode))).enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // The dismiss is skipped once the activity is finishing, but the toast is
                    // shown in every case.
                    if (!isFinishing) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                    }
                    Toast.makeText(this@CreateNewAccountActivity, getString(R.string.something_want_wrong_please_try_again), Toast.LENGTH_SHORT).show()
                    Log.e("RetrofitResponce", "onFailure: " + t.message.toString())
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val code = friendCode
                    val gson = Gson()
                    Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
                    val responseBody: JsonObject? = response.body()
                    Log.e("RetrofitResponce", gson.toJson(responseBody))
                    // Any non-2xx status ends here with a generic toast, and the body is not
                    // inspected.
                    if (!response.isSuccessful) {
                        Toast.makeText(this@CreateNewAccountActivity, getString(R.string.server_not_response), Toast.LENGTH_SHORT).show()
                        progressDialog.dismiss()
                        return
                    }
                    try {
                        // The body goes through Gson to a string and is parsed again with
                        // org.json. A null body becomes the text "null", and JSONObject("null")
                        // throws JSONException, which leads to the catch below.
                        val jSONObject = JSONObject(Gson().toJson(responseBody))
                        Log.e("RetrofitResponce    ", "error ssaa$jSONObject")
                        // A body without "success" throws JSONException. On success, the toast,
                        // the confirmation dialog and the chat record all use the code this
                        // request was sent with.
                        if (jSONObject.getBoolean("success")) {
                            Toast.makeText(this@CreateNewAccountActivity, getString(R.string.friend_request_sent_successfully), Toast.LENGTH_SHORT).show()
                            showSendRequestDialog(this@CreateNewAccountActivity, code)
                            addChatRecord(this@CreateNewAccountActivity, code)
                            progressDialog.dismiss()
                            return
                        }
                        // The message is compared as an exact string against four server texts,
                        // each mapped to a localized toast. Any other text is shown raw, and a
                        // missing "message" key throws into the catch.
                        if (jSONObject.getString("message") == "You are already friends") {
                            Toast.makeText(this@CreateNewAccountActivity, getString(R.string.you_are_already_friends), Toast.LENGTH_SHORT).show()
                        } else if (jSONObject.getString("message") == "Friend user not found") {
                            Toast.makeText(this@CreateNewAccountActivity, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show()
                        } else if (jSONObject.getString("message") == "Friend request already sent by the friend user") {
                            Toast.makeText(this@CreateNewAccountActivity, getString(R.string.friend_request_already_sent), Toast.LENGTH_SHORT).show()
                        } else if (jSONObject.getString("message") == "You cannot send a friend request to yourself") {
                            Toast.makeText(this@CreateNewAccountActivity, getString(R.string.you_cannot_send_a_friend_request_to_yourself), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@CreateNewAccountActivity, "Response message : " + jSONObject.getString("message"), Toast.LENGTH_SHORT).show()
                        }
                        progressDialog.dismiss()
                    } catch (e: JSONException) {
                        progressDialog.dismiss()
                        Toast.makeText(this@CreateNewAccountActivity, "error : " + e.message, Toast.LENGTH_SHORT).show()
                        Log.e("RetrofitResponce", "onResponse: inner try/catch => " + e.message)
                    }
                }
            })
        } catch (e: Exception) {
            // Catches only synchronous failures while building or enqueuing the call. Errors
            // inside the callbacks happen later and are handled there.
            this.progressDialog.dismiss()
            Toast.makeText(this, "${getString(R.string.something_went_wrong)} : ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun addChatRecord(activity: CreateNewAccountActivity, code: String) {
            // Builds its own chat-record service on every call instead of using the activity's
            // apiClient.
            val chatApi = ApiFactory.createChatRecordService().create(ApiFactory.TrackerApi::class.java)
            try {
                val jsonObject = JsonObject()
                jsonObject.addProperty("senderCode", activity.myCode)
                jsonObject.addProperty("receiverCode", code)
                Log.e("RetrofitResponce", "addChatRecord: $jsonObject")
                // Same header pair as the friend request, with senderCode set to the activity's
                // myCode. Failures are only logged, so they do not change what the friend-request
                // flow shows.
                chatApi.addItem(jsonObject, mapOf(Pair("Authorization", LocationPrefs.fromContext(activity).preferences.getString("AUTH_TOKEN", "")), Pair("code", activity.myCode))).enqueue(ChatRecordCallback())
            } catch (e: Exception) {
                Log.e("RetrofitResponce", "addChatRecord: " + e.message)
            }
        }

        @JvmStatic
        fun showSendRequestDialog(activity: CreateNewAccountActivity, code: String) {
            // Because it is not cancelable, back presses and outside taps do not close it; the
            // close icon and the cancel button have the listeners instead.
            val dialog = Dialog(activity, R.style.Style_Dialog_Rounded_Corner)
            dialog.setContentView(R.layout.dialog_send_request)
            dialog.setCancelable(false)
            // These views are assigned to non-null types, so if dialog_send_request lacks either
            // ID, an exception is thrown before the dialog is shown.
            val ivClose: ImageView = dialog.findViewById(R.id.ivClose)
            val btnCancelRequest: Button = dialog.findViewById(R.id.btnCancelRequest)
            ivClose.setOnClickListener(DialogActionClickListener(0, dialog, activity))
            // The cancel listener receives the friend code the request was just sent to, together
            // with the activity.
            btnCancelRequest.setOnClickListener(CancelRequestClickListener(0, activity, code))
            dialog.show()
        }
    }
}

/*
 * Home activity. onCreate inflates the binding, stores the activity in MyApplication.mainActivity,
 * reads the user's code and rating flag from LocationPrefs, and wires each feature tile to a
 * listener. It then starts registration, the socket listeners, the ads and the
 * notification-permission prompt. onResume refreshes the friend-request and unread-message counts
 * over Retrofit, and the results reach the screen through showCount, hideOverlays and
 * showUserCount. Screen launches go through startIntentWithAd, so an interstitial can come first.
 */
package com.jalravia.mytracker.activity

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ads.AdManager
import app.api.ApiFactory
import app.binding.ActivityMainBinding
import app.callback.ExitOnBackPressedCallback
import app.callback.InterstitialLaunchCallback
import app.callback.MainAdListener
import app.callback.MainFriendRequestClickListener
import app.callback.MainRealTimeClickListener
import app.callback.GroupDeletedListener
import app.callback.MainSettingsClickListener
import app.callback.OnlineUsersListener
import app.callback.NotificationPermissionCallback
import app.callback.PendingFriendsCallback
import app.callback.RatingListener
import app.callback.RegisterCallback
import app.callback.SettingsOpenClickListener
import app.callback.ViewClickHandler
import app.callback.ViewClickListener
import app.clicks.ClickDispatcher
import app.interstitial.InterstitialAdManager
import app.location.LocationPrefs
import app.location.NetworkUtils
import app.location.PermissionDialog
import app.messaging.UnreadCountCallback
import base.BaseActivity
import com.google.gson.JsonObject
import com.jalravia.mytracker.MyApplication
import com.qtonz.locationgps.phonetracker.R
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONObject

/**
 * The home screen: the grid of features, the friend-request and chat badges, the rate panel and
 * the exit dialog. It registers itself as MyApplication.mainActivity and listens on the socket for
 * the online users and for friends who delete this user.
 */
class MainActivity : BaseActivity() {
    /**
     * Set first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Nullable, but assigned in onCreate; the !! reads below assume onCreate has run.
     */
    var prefs: LocationPrefs? = null
    /**
     * Read from MY_CODE. While it is empty, registration, init-user and both count requests are
     * skipped.
     */
    var myCode: String = ""

    /** Pending friend requests, shown on the app-bar and user-list badges. */
    var badgeCount = 0
    val removeNotification: MutableSet<String> = HashSet()

    /** Senders with unread messages, shown on the chat badge. */
    var userCount = 0

    /** Codes of the users online now, from the socket. */
    val onlineUserCodes: MutableSet<String> = LinkedHashSet()

    var lastActionTime = 0L
    var isRated = false
    /**
     * Set from showRateDialog's argument; hideRateDialog finishes the task when it is true.
     */
    private var exitAfterRating = false

    /**
     * Renames the generated getter so it doesn't clash on the JVM with the explicit
     * getExitDialog() below.
     */
    @get:JvmName("exitDialogValue")
    lateinit var exitDialog: AlertDialog

    fun getExitDialog(): AlertDialog = exitDialog

    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /** The location permissions plus, from Android 10, location in the background. */
    val backgroundPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) locationPermissions + Manifest.permission.ACCESS_BACKGROUND_LOCATION
        else locationPermissions

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. The result is only logged.
     */
    @JvmField
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            Log.e("permission", "notification granted: $granted")
        }

    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // A refusal that Android no longer asks about can only be undone in the app's settings.
            val refused = result.filterValues { !it }.keys
            if (refused.isNotEmpty() && refused.none { shouldShowRequestPermissionRationale(it) }) {
                showPermissionSettingsDialog()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView and all listener wiring, which read binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        MyApplication.mainActivity = this
        prefs = getLocationPrefs()
        // getString may return null; the elvis keeps myCode non-null.
        myCode = prefs!!.prefs.getString("MY_CODE", "") ?: ""
        isRated = prefs!!.getBoolean("IS_RATED", false)

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, ExitOnBackPressedCallback(this))

        binding.llRealTimeLocation.setOnClickListener(MainRealTimeClickListener(this, 0))
        binding.llAddFriends.setOnClickListener(ViewClickHandler(this, 5))
        binding.llLocationNearBy.setOnClickListener(MainSettingsClickListener(this, 1))
        binding.llSavedPlaces.setOnClickListener(ViewClickListener(this, 6))
        binding.ivSetting.setOnClickListener(MainSettingsClickListener(this, 0))
        binding.rlAppbarNotification.setOnClickListener(MainFriendRequestClickListener(this, 0))
        binding.btnTryAgain.setOnClickListener(ClickDispatcher(this, 9))
        binding.rbRating.setOnRatingChangedListener(RatingListener(this))
        binding.llShareMySecurityCode.setOnClickListener {
            startIntentWithAd(Intent(this, ShareMySecurityCodeActivity::class.java))
        }
        binding.llZoneAlert.setOnClickListener {
            startIntentWithAd(Intent(this, ZoneAlertActivity::class.java))
        }
        binding.llYourUserList.setOnClickListener { openRealTimeScreen("userListFragment") }
        binding.rlChatNotification.setOnClickListener { openRealTimeScreen("chatFriendsFragment") }

        // Exactly one of the two panels is visible after this check.
        if (NetworkUtils.isNetworkConnected(this)) {
            binding.llNoInternet.visibility = View.GONE
            binding.homeOptions.visibility = View.VISIBLE
        } else {
            binding.llNoInternet.visibility = View.VISIBLE
            binding.homeOptions.visibility = View.GONE
        }

        registerUser()
        // mSocket is cast to Socket?; when it is null, the groupDeleted listener is skipped.
        val socket = MyApplication.instance.socketRepository.mSocket as Socket?
        if (socket != null) {
            // Calling off before on leaves a single groupDeleted listener when onCreate runs again
            // for a new instance.
            socket.off("groupDeleted")
            socket.on("groupDeleted", GroupDeletedListener(this))
        }
        listenForFriendDelete()
        if (myCode.isNotEmpty()) {
            // The payload is JSON text with the single field userCode.
            MyApplication.instance.socketRepository.emitEvent("init-user", JSONObject().put("userCode", myCode).toString())
        }

        AdManager.getInstance().loadNative(this, "YOUR_AD_UNIT_ID_NATIVE_HOME", MainAdListener(this))
        // Loaded up front so startIntentWithAd may find an interstitial ready.
        InterstitialAdManager.loadHomeInterstitial(this)

        // POST_NOTIFICATIONS exists from Android 13, so older versions get no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            PermissionDialog.showPermissionDialog(
                this, getString(R.string.permission_required), getString(R.string.notification_permission_desc),
                "notification", NotificationPermissionCallback(this)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badges refresh after the user returns from another screen.
        fetchPendingRequests()
        fetchUnreadCount()
    }

    /** Registers this device's code with the server while it is not registered yet. */
    private fun registerUser() {
        if (prefs!!.getBoolean("IS_USER_REGISTER", false) || myCode.isEmpty()) return
        val body = JsonObject()
        body.addProperty("code", myCode)
        body.addProperty("firebaseToken", prefs!!.prefs.getString("firebaseToken", ""))
        // The user name is the device maker and model joined by one space.
        body.addProperty("userName", Build.MANUFACTURER + " " + Build.MODEL)
        val location = JsonObject()
        // Registration sends latitude and longitude 0.
        location.addProperty("latitude", 0)
        location.addProperty("longitude", 0)
        body.add("currentLocation", location)
        ApiFactory.createUserService().create(ApiFactory.TrackerApi::class.java)
            .addUser(body).enqueue(RegisterCallback(this))
    }

    private fun fetchPendingRequests() {
        // Without a code no request is made, and the badges keep what they last showed.
        if (myCode.isEmpty()) return
        val body = JsonObject()
        body.addProperty("userCode", myCode)
        ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
            .getPendingRequests(body, authHeaders()).enqueue(PendingFriendsCallback(this))
    }

    /** The friends with unread messages, on the chat badge (the route a chat push's handler uses). */
    private fun fetchUnreadCount() {
        if (myCode.isEmpty()) return
        // The callback gets null for its request param.
        ApiFactory.createMessageService().create(ApiFactory.TrackerApi::class.java)
            .getUserByName(myCode, authHeaders()).enqueue(UnreadCountCallback(this, null))
    }

    /**
     * Built for each request from the stored AUTH_TOKEN and this user's code. A missing token is
     * sent as an empty header value.
     */
    private fun authHeaders(): Map<String, String> = hashMapOf(
        "Authorization" to (prefs!!.prefs.getString("AUTH_TOKEN", "") ?: ""),
        "code" to myCode
    )

    private fun openRealTimeScreen(fragment: String) {
        MyApplication.instance.trackedCode = myCode
        // The fragment name goes in the openFragment extra, for example userListFragment for the
        // user-list tile.
        startIntentWithAd(Intent(this, RealTimeLocationActivity::class.java).putExtra("openFragment", fragment))
    }

    /**
     * Shows the home interstitial first when one is loaded and 40 s have passed since the last
     * one closed; the intent starts once the ad ends or fails.
     */
    fun startIntentWithAd(intent: Intent) {
        val ad = InterstitialAdManager.homeInterstitial
        // Example: with lastInterstitialTime at 100000 ms, the ad may show only once
        // currentTimeMillis passes 140000; shouldSkip() can still veto it.
        if (ad != null && !ad.shouldSkip() && System.currentTimeMillis() > MyApplication.instance.lastInterstitialTime + 40000) {
            AdManager.showInterstitial(this, ad, InterstitialLaunchCallback(this, intent))
        } else {
            startActivity(intent)
        }
    }

    /**
     * The socket listeners of the home screen: friends who delete this user, and the online
     * users. SocketRepository.resetUser calls it again for each new socket.
     */
    fun listenForFriendDelete() {
        // With no socket yet, the elvis return skips both listeners.
        val socket = MyApplication.instance.socketRepository.mSocket as Socket? ?: return
        // off then on keeps one handler per event, even when this runs again on the same socket.
        socket.off("friend-deleted")
        socket.on("friend-deleted", Emitter.Listener { args ->
            runOnUiThread {
                try {
                    // args[0] is parsed as JSON text. A bad payload or a missing friendCode
                    // throws, and the catch logs it.
                    val friendCode = JSONObject(args[0].toString()).getString("friendCode")
                    // Nothing happens when no friends fragment is registered.
                    MyApplication.friendsFragment?.deleteFriendByCode(friendCode)
                } catch (e: Exception) {
                    Log.e("TAG", "friend-deleted: ${e.message}")
                }
            }
        })
        socket.off("online-users")
        socket.on("online-users", OnlineUsersListener(this))
    }

    /**
     * True only if every permission is granted; an empty array also gives true.
     */
    fun checkPermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for the location permissions; with those granted, for location in the background,
     * which Android 11 and later grant on the app's settings page.
     */
    fun showLocationPermissionDialog() {
        PermissionDialog.showPermissionDialog(
            this, getString(R.string.permission_required), getString(R.string.background_location_permission_desc),
            "location", object : PermissionDialog.Callback {
                override fun onAccept(dialog: Dialog) {
                    dialog.dismiss()
                    // Foreground location is asked first. Background is asked on a later accept,
                    // once both foreground permissions are held.
                    if (!checkPermissions(locationPermissions)) {
                        locationPermissionLauncher.launch(locationPermissions)
                    } else if (!checkPermissions(backgroundPermissions)) {
                        // Below Android 10, backgroundPermissions equals locationPermissions, so
                        // this branch is never reached there.
                        locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                    }
                }

                override fun onRemindLater(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
    }

    private fun showPermissionSettingsDialog() {
        // Inflated with a null root because the AlertDialog supplies the parent.
        val view = layoutInflater.inflate(R.layout.dialog_permission_setting, null)
        view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.permission_denied)
        view.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.access_background_location_allow_all_the_time)
        val alert = androidx.appcompat.app.AlertDialog.Builder(this).setView(view).create()
        view.findViewById<Button>(R.id.btnYes).apply {
            text = getString(R.string.grant_access)
            setOnClickListener(SettingsOpenClickListener(alert, this@MainActivity))
        }
        view.findViewById<Button>(R.id.btnNo).apply {
            text = getString(R.string.cancel)
            setOnClickListener { alert.dismiss() }
        }
        alert.show()
    }

    /**
     * The same count text goes on both the user-list and the app-bar badges, and hideOverlays
     * hides both.
     */
    fun showCount(count: String) {
        binding.tvNotificationCount.text = count
        binding.tvNotificationCountAppBar.text = count
        binding.rlUserListNotification.visibility = View.VISIBLE
        binding.tvNotificationCountAppBar.visibility = View.VISIBLE
    }

    fun hideOverlays() {
        binding.rlUserListNotification.visibility = View.GONE
        binding.tvNotificationCountAppBar.visibility = View.GONE
    }

    fun showUserCount(count: Int) {
        binding.tvChatNotificationCount.text = count.toString()
        // Zero hides the chat badge; for example, 3 shows the text 3.
        binding.tvChatNotificationCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * Shows the rate panel. A second call while it shows closes it as if rated later; opened by
     * back, the app then exits.
     */
    fun showRateDialog(exitAfter: Boolean) {
        if (binding.rlRateUsMain.visibility == View.VISIBLE) {
            hideRateDialog()
            return
        }
        // Stored only on open, so a closing call keeps the flag set when the panel opened.
        exitAfterRating = exitAfter
        binding.rlRateUsMain.visibility = View.VISIBLE
    }

    /** Closes the rate panel after a rating; opened by back, the app exits. */
    fun hideRateDialog() {
        binding.rlRateUsMain.visibility = View.GONE
        if (exitAfterRating) {
            // finishAffinity closes this activity and every activity below it in the task.
            finishAffinity()
        }
    }

    companion object {
        const val zero = 0
    }
}

/*
 * Runs the screen whose bottom navigation switches between the homeNav, userListNav, savesPlaceNav
 * and chatNav tabs, under a toolbar, a plus button that opens animated friend or group panels over
 * a dimmed background, and a banner slot. onCreate must run before anything else here: it inflates
 * the binding, creates the tab fragments that the getter properties return, attaches the click
 * listeners (each given this activity and a number), then selects the tab named by the
 * openFragment extra. Whether the plus button and the banner show is decided once, from the active
 * network: validated Wi-Fi with internet, or cellular. The activity stores itself in MyApplication
 * so other classes can reach it, and on back it records myCode as the tracked code and resets the
 * socket user before finishing.
 */
package com.jalravia.mytracker.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import app.nav.NavigationItemListener
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import app.clicks.CreateGroupOrRateClickListener
import app.clicks.HelpOrFeedbackClickListener
import app.clicks.AddFriendOrPrivacyClickListener
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetAllGroup
import com.jalravia.mytracker.model.GetFriend

import com.google.firebase.database.FirebaseDatabase

import java.util.ArrayList

import app.location.LocationPrefs
import app.location.MapTypeDialog

import app.binding.ActivityRealTimeLocationBinding
import app.callback.AnimationEndListener
import app.callback.ViewClickListener as DirectionClickListener
import app.callback.HideViewOnAnimationEnd
import app.callback.RealTimeLocationAdListener
import app.callback.ViewClickHandler
import app.callback.NoOpClickListener
import app.click.ViewClickListener
import app.clicks.ActionClickListener
import app.clicks.ClickHandler
import app.interstitial.AdConfig
import app.ui.ChatFragment
import app.ui.ChatTabsFragment
import app.ui.FriendsChatFragment
import app.ui.LocationTabsFragment
import app.ui.RealTimeTrackingFragment
import app.ui.SavedPlacesFragment
import app.ui.ZoneAlertFragment

import base.BaseActivity

import app.ads.AdManager

class RealTimeLocationActivity : BaseActivity() {
    lateinit var binding: ActivityRealTimeLocationBinding
    lateinit var realTimeTrackingFragment: RealTimeTrackingFragment
    lateinit var locationTabsFragment: LocationTabsFragment
    lateinit var savedPlacesFragment: SavedPlacesFragment
    lateinit var chatTabsFragment: ChatTabsFragment

    /**
     * Filled from the MY_CODE preference in onCreate, with an empty string when that key is
     * missing; onBackPressed copies it to MyApplication.trackedCode.
     */
    var myCode: String? = ""
    /**
     * Built in onCreate with the dialog_custom_progress layout on a transparent window, so only
     * the layout's own drawing shows; it stays null until then.
     */
    var progressDialog: Dialog? = null

    lateinit var allGroups: ArrayList<GetAllGroup>
    lateinit var friends: ArrayList<GetFriend>

    var isAddMenuOpen = false
    var currentFragment: Fragment? = null
    var selectedTab = 0
    var isTabLoaded = false

    // Called by the group screens after they change allGroups; no view of this screen lists
    // allGroups, so there is nothing to redraw.
    val TAG = "RealTimeLocationActivity"
    fun updateCircleBottomSelection() {}

    /**
     * Set by the bottom navigation when it switches tabs, so further taps wait; the shown tab's
     * fragment (or a back-stack change) clears it.
     */
    var isSelectedFlag = false

    // The names the bottom navigation and the click listeners give the tabs' fragments.
    val homeFragment get() = realTimeTrackingFragment
    val userListFragment get() = locationTabsFragment
    val chatFragment get() = chatTabsFragment
    /**
     * The nullable type does not make this safe to read early: it reads a lateinit field, so
     * reading it before onCreate throws instead of returning null.
     */
    val tabsFragment: LocationTabsFragment? get() = locationTabsFragment

    /** The map tab's map-type button: the dialog applies the chosen type to this map. */
    fun showMapType() {
        // The MEP_TYPE_CONTEXT entry is written before the dialog is created, so it is already
        // stored when the dialog opens.
        LocationPrefs.fromContext(this).putStringEntry("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT")
        MapTypeDialog(this).show()
    }

    /** The map tab's zone button: the zone list takes the tab's place until back is pressed. */
    fun showZoneAlert() {
        setToolbarTitle(getString(R.string.live_zone_alert))
        supportFragmentManager.beginTransaction()
            .replace(R.id.flFragment, ZoneAlertFragment())
            .addToBackStack(null)
            .commit()
    }

    /** The map tab's direction button: directions to the followed friend (see DirectionClickListener 13). */
    fun showDirectionFragment() {
        // Builds a listener for the map fragment with code 13 and calls its onClick directly,
        // passing llDirect as the clicked view, so the map fragment's binding must already be set.
        DirectionClickListener(realTimeTrackingFragment, 13).onClick(realTimeTrackingFragment.binding.llDirect)
    }

    companion object {

        const val DEFAULT_TAB = 0

        /**
         * Slides a panel up into place while fading it in over 200 ms. For a panel 120 px tall, it
         * starts 120 px below its spot at alpha 0 and ends at 0 px and alpha 1; a panel not yet
         * laid out has height 0, so it only fades.
         */
        fun showPanel(layout: LinearLayout) {
            layout.visibility = View.VISIBLE
            layout.alpha = 0f
            layout.translationY = layout.height.toFloat()

            layout.animate()
                .setDuration(200)
                .translationY(0f)
                .setListener(AnimationEndListener())
                .alpha(1f)
                .start()
        }

        /**
         * Reverse of showPanel: from its resting spot the panel moves down by its own height and
         * fades to 0 over 200 ms. Visibility is left VISIBLE here; the panel is handed to
         * HideViewOnAnimationEnd for the end of the animation.
         */
        fun hidePanel(layout: LinearLayout) {
            layout.visibility = View.VISIBLE
            layout.alpha = 1f
            layout.translationY = 0f

            layout.animate()
                .setDuration(200)
                .translationY(layout.height.toFloat())
                .setListener(HideViewOnAnimationEnd(layout))
                .alpha(0f)
                .start()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onBackPressed() {
        super.onBackPressed()
        // myCode is written to trackedCode before socketRepository.handle is called. Then finish()
        // closes this activity.
        MyApplication.getInstance().trackedCode = myCode
        MyApplication.getInstance().socketRepository.resetUser(this@RealTimeLocationActivity)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system bars are hidden before the content view is set.
        MyApplication.hideSystemBars(this)
        binding = ActivityRealTimeLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the content is laid
        // out above it instead of under it.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // A static reference to this instance, kept so other classes can reach the running screen.
        MyApplication.realTimeLocationActivity = this
        val userCode: String? = intent.getStringExtra("SELECTED_USER_CODE")

        progressDialog = Dialog(this)
        progressDialog!!.setContentView(R.layout.dialog_custom_progress)
        progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Both group panels begin hidden and transparent, so the first toggleAddMenu(1) animates
        // them in from nothing; this also hides llDarkBg.
        hideOptionInstantly(binding.llCreateGroup)
        hideOptionInstantly(binding.llJoinGroup)


        // Empty lists are created here so the screens that fill them never find the lateinit
        // fields unset.
        allGroups = ArrayList()
        friends = ArrayList()

        myCode = LocationPrefs.fromContext(this).preferences.getString("MY_CODE", "")

        FirebaseDatabase.getInstance().getReference().child("Users")
        FirebaseDatabase.getInstance().getReference().child("Circle")

        // The tab fragments must exist before the bottom navigation is selected at the end of
        // onCreate, because homeFragment, userListFragment and chatFragment read these lateinit
        // fields.
        realTimeTrackingFragment = RealTimeTrackingFragment()
        locationTabsFragment = LocationTabsFragment()
        ZoneAlertFragment()
        savedPlacesFragment = SavedPlacesFragment()
        ChatFragment()
        FriendsChatFragment()
        chatTabsFragment = ChatTabsFragment()

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
        // The plus button is set once here. Validated Wi-Fi with internet shows it; Wi-Fi behind a
        // captive portal (not validated) hides it; with no Wi-Fi it shows only on a cellular
        // network, so no network at all also hides it.
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // On Wi-Fi the button is only shown when the connection is validated
            val wifiManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetwork = wifiManager.activeNetwork
            val wifiCapabilities = if (wifiNetwork != null) wifiManager.getNetworkCapabilities(wifiNetwork) else null
            binding.ivPlus.setVisibility(
                if (wifiCapabilities != null &&
                    wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) View.VISIBLE else View.GONE
            )
        } else {
            val mobileManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mobileCapabilities = mobileManager.getNetworkCapabilities(mobileManager.activeNetwork)
            binding.ivPlus.setVisibility(
                if (mobileCapabilities != null && mobileCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) View.VISIBLE else View.GONE
            )
        }

        binding.ivBack.setOnClickListener(ActionClickListener(this, 9))
        // Setting any click listener makes llDarkBg clickable, so taps on the dimmed background
        // are taken by it and do not reach the views beneath.
        binding.llDarkBg.setOnClickListener(NoOpClickListener(1))
        binding.ivPlus.setOnClickListener(ViewClickListener(this,  6))
        binding.llCreateGroup.setOnClickListener(CreateGroupOrRateClickListener(this, 7))
        binding.llJoinGroup.setOnClickListener(ViewClickHandler(this, 7))
        binding.llAddFriends.setOnClickListener(AddFriendOrPrivacyClickListener(this, 8))//addFriends
        binding.ivHelp.visibility = View.VISIBLE
        binding.ivHelp.setOnClickListener(HelpOrFeedbackClickListener(this, 8))

        // Clearing the tint list lets the menu icons draw in their own colors instead of one tint.
        binding.bottomNavigationView.itemIconTintList = null
        binding.bottomNavigationView.setOnItemSelectedListener(NavigationItemListener(this, 11))
        binding.llHandleDropdownClick.setOnClickListener(ClickHandler(this, 9))

        val fragmentToOpen = intent.getStringExtra("openFragment")

        // Maps the openFragment extra to a menu item: for example, "chatFriendsFragment" selects
        // chatNav, while a missing or unknown value selects homeNav.
        val selectedId = when (fragmentToOpen) {
            "userListFragment" -> R.id.userListNav
            "savePlaceFragment" -> R.id.savesPlaceNav
            "chatFriendsFragment" -> R.id.chatNav
            else ->R.id.homeNav
        }

        // The item-selected listener is attached above, so a change of item made here reaches it.
        binding.bottomNavigationView.selectedItemId = selectedId


        val bannerConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val bannerNetwork = bannerConnectivityManager.activeNetwork
        // Same network test as for the plus button: validated Wi-Fi loads the banner; Wi-Fi that
        // is not validated clears the banner and returns without trying cellular; otherwise a
        // cellular network loads it. Since these returns are the end of onCreate, they skip only
        // the checks below.
        if (bannerNetwork != null) {
            val bannerCapabilities = bannerConnectivityManager.getNetworkCapabilities(bannerNetwork)
            if (bannerCapabilities != null && bannerCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                val wifiManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiNetwork = wifiManager.activeNetwork
                if (wifiNetwork != null) {
                    val wifiCapabilities = wifiManager.getNetworkCapabilities(wifiNetwork)
                    if (wifiCapabilities != null &&
                        wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ) {
                        loadBanner()
                        return
                    }
                }
                binding.frBanner.removeAllViews()
                return
            }
        }

        val mobileManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobileCapabilities = mobileManager.getNetworkCapabilities(mobileManager.activeNetwork)
        if (mobileCapabilities != null && mobileCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            loadBanner()
        } else {
            binding.frBanner.removeAllViews()
        }


    }

    /**
     * Shows the banner only when ads are enabled and the banner_dashboard remote value is true.
     * The && skips reading remoteConfig when AdConfig.isEnabled is false, and any exception leaves
     * enabled false, so the frame is cleared instead.
     */
    fun loadBanner(){
        var enabled = false
        try {
            enabled = AdConfig.isEnabled && AdConfig.remoteConfig.getBoolean("banner_dashboard")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (enabled) {
            AdManager.getInstance().loadBannerAd(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",RealTimeLocationAdListener(this))
        }
        else{
            binding.frBanner.removeAllViews()
        }
    }

    /**
     * ACCESS_BACKGROUND_LOCATION exists only from API 29 (Q), which is why this method is marked
     * for that level.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 103 && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 103)
            }
            else {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.background_permission_denied_desc))
                    .setPositiveButton(getString(R.string.action_settings)) { _, _ ->
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:$packageName")
                        )
                        startActivity(intent)
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }
        }
    }


    override fun onStart() {
        super.onStart()
    }


    fun setToolbarTitle(title: String) {
        binding.toolbarText.text = title
    }


    /**
     * Hides a panel with no animation, in the same state showPanel starts from (gone, shifted by
     * its height, alpha 0), and also hides the dimmed background.
     */
    fun hideOptionInstantly(layout: LinearLayout) {
        binding.llDarkBg.visibility = View.GONE
        layout.visibility = View.GONE
        layout.translationY = layout.height.toFloat()
        layout.alpha = 0f
    }

    /**
     * Each call flips isAddMenuOpen whatever the argument is: 0 drives the friends panel and 1 the
     * two group panels. For example, toggleAddMenu(1) called twice shows llFabGroup and slides
     * both group panels in, then hides them. Closing with a different number than the one that
     * opened the menu animates the other panels and leaves the open ones showing; any other number
     * changes only the dimmed background, the icon and the flag.
     */
    fun toggleAddMenu(int: Int) {
        if (!isAddMenuOpen) {
            // Show menu
            binding.llDarkBg.visibility = View.VISIBLE
            binding.ivPlus.setImageResource(R.drawable.ic_add_rounded_white)
            when(int){
                0 -> {
                    binding.llFabFriends.visibility = View.VISIBLE
                    showPanel(binding.llAddFriends)
                }
                1 -> {
                    binding.llFabGroup.visibility = View.VISIBLE
                    showPanel(binding.llCreateGroup)
                    showPanel(binding.llJoinGroup)
                }
            }
            // Set only after the panels start animating, so the next call takes the hide branch.
            isAddMenuOpen = true
        } else {
            // Hide menu
            binding.llDarkBg.visibility = View.GONE
            binding.ivPlus.setImageResource(R.drawable.ic_add_rounded)
            when(int){
                0 ->{
                    binding.llFabFriends.visibility = View.GONE
                    hidePanel(binding.llAddFriends)
                }
                1 -> {
                    binding.llFabGroup.visibility = View.GONE
                    hidePanel(binding.llCreateGroup)
                    hidePanel(binding.llJoinGroup)
                }
            }

            isAddMenuOpen = false
        }
    }
}

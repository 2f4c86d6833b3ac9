/*
 * Routes a tap to one of thirteen behaviours chosen by the integer action, casting target to the
 * activity or fragment that branch expects. Actions 1 to 12 are matched explicitly, and any other
 * value falls to the else branch, which treats target as a ZoneAlertFragment. The listener holds
 * no state of its own; it reads and writes fields on the target screen and on
 * MyApplication.instance, such as initialized and trackedCode. An action paired with a target of
 * the wrong type throws ClassCastException only when the view is clicked.
 */
package app.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast

import app.analytics.Analytics

import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddSaveLocationActivity
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.HelpUsNewActivity
import com.jalravia.mytracker.activity.InformationGuideQuestion
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SavedPlacesActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.jalravia.mytracker.activity.ShareMySecurityCodeActivity
import com.jalravia.mytracker.activity.ZoneAlertActivity

import app.location.LocationHelper
import app.location.LocationPrefs
import app.location.NetworkUtils

import app.ui.ChatFragment
import app.ui.GroupsChatFragment
import app.ui.ZoneAlertFragment

import androidx.core.content.ContextCompat

// Dispatches the click to the screen selected by action.
class ViewClickListener(val target: Any?, val action: Int) : View.OnClickListener {


    /**
     * The clicked view v is ignored; the outcome depends only on action and target.
     */
    override fun onClick(v: View?) {
        when (action) {

            // Action 1 sends the typed chat message only when a usable network is found, and
            // otherwise shows the no-internet dialog.
            1 -> {
                val activity = target as ChatMessageActivity
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                // This is true only when an active network exists and reports Wi-Fi transport; a
                // null network or null capabilities gives false.
                val isConnected = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

                // The check differs by path: on Wi-Fi, the message is sent only if the network
                // also has both INTERNET and VALIDATED capabilities, so a Wi-Fi link without
                // validated internet shows the dialog. On the other path, cellular transport alone
                // is enough, with no validation check.
                if (isConnected) {
                    val activeNetwork = connectivityManager.activeNetwork
                    val isInternetAvailable = activeNetwork?.let {
                        connectivityManager.getNetworkCapabilities(it)
                    }?.let {
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    } ?: false
                    if (isInternetAvailable) {
                            val msg: String =
                                activity.chatMessageBinding.messageBox.text.toString().trim()
                            // Because the text is trimmed first, a whitespace-only input such as "
                            // " becomes empty and shows the toast instead of being sent.
                            if (msg.isEmpty() || msg.isBlank()) {
                                Toast.makeText(
                                    activity,
                                    activity.getString(R.string.please_enter_text),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                activity.sendMessage(msg)
                            }
                    } else {
                        activity.showNoInternetDialog()
                    }
                } else {
                    // ✅ Check Mobile Data
                    val isMobileAvailable =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                            ?.hasTransport(
                                NetworkCapabilities.TRANSPORT_CELLULAR
                            ) == true
                    // Any active cellular network passes here, validated or not; every other
                    // transport, or no active network, leads to the no-internet dialog.
                    if (isMobileAvailable) {
                        val msg: String =
                            activity.chatMessageBinding.messageBox.text.toString().trim()
                        if (msg.isEmpty() || msg.isBlank()) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.please_enter_text),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            activity.sendMessage(msg)
                        }
                    } else {
                        activity.showNoInternetDialog()
                    }

                }
            }


            2 -> {
                val activity = target as GroupChatActivity
                // Action 2 only dismisses the group chat's internet dialog and starts no retry.
                activity.internetDialog.dismiss()

            }

            3 -> {
                val activity = target as HelpUsNewActivity
                val intent = Intent(activity, InformationGuideQuestion::class.java)
                // The same string is used as both the extra's key and its value.
                intent.putExtra("CreateANewGroup", "CreateANewGroup")
                (activity as Context).startActivity(intent)
            }

            4 -> {
                val activity = target as MainActivity
                // Debounce: a click within 1000 ms of the last accepted one is dropped. For
                // example, with lastActionTime at 5000, a click at 5800 returns here and a click
                // at 6000 proceeds. The timestamp is stored before the permission, network and GPS
                // checks, so a click that later fails one of them still starts a new 1 s window.
                if (SystemClock.elapsedRealtime() - activity.lastActionTime < 1000) return
                activity.lastActionTime = SystemClock.elapsedRealtime()
                Analytics.logEvent(
                    MyApplication.instance!!,
                    "home_click_real_time_location"
                )
                Analytics.logEvent(
                    MyApplication.instance!!,
                    "realtime_location_click"
                )

                val permissions = activity.backgroundPermissions

                Log.d("TAG", "checkPermissions: call")

                // The loop stops at the first permission not granted, so the dialog is shown once
                // and nothing after this point runs.
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.showLocationPermissionDialog()
                        return
                    }
                }

                Log.d("TAG", "addListner: call allow permission")

                // The checks run in a fixed order: permissions, then network, then GPS. Only when
                // all three pass is the real-time screen opened.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    Log.e("TAG", "addListner: cvRealTimeLocation")
                    Toast.makeText(activity, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                    return
                }
                if (!LocationHelper.isGpsEnabled(activity)) {
                    LocationHelper.showGpsDialog(activity)
                } else {
                    // The flag is set before startLocationShare is called, so location sharing
                    // starts only on the first click that reaches this point while initialized is
                    // false.
                    if (!MyApplication.instance!!.initialized) {
                        MyApplication.instance!!.initialized = true
                        LocationHelper.startLocationShare(activity)
                    }
                    // The tracked code is stored on the application object before the real-time
                    // screen is launched through startIntentWithAd.
                    MyApplication.instance!!.trackedCode = activity.myCode
                    val intent = Intent(activity, RealTimeLocationActivity::class.java)
                    activity.startIntentWithAd(intent)
                }
            }


            5 -> {
                val activity = target as MapTypeActivity
                // The choice is persisted as "default", then the four radio buttons are set by
                // hand so that only the default option appears checked.
                LocationPrefs.fromContext(activity).putString("MAP_TYPE", "default")
                activity.binding.defaultMapRadio.isChecked = true
                activity.binding.hybridMapRadio.isChecked = false
                activity.binding.satelliteMapRadio.isChecked = false
                activity.binding.terrainMapRadio.isChecked = false
            }

            6 -> {
                val activity = target as RealTimeLocationActivity
                // selectedTab is refreshed from the tab layout only while the tabs fragment is
                // current; otherwise the last stored value is used. The !! throws if any link in
                // the chain is null.
                if (activity.currentFragment == activity.tabsFragment) {
                    activity.selectedTab = activity.tabsFragment?.binding?.tabLayout?.selectedTabPosition!!
                }
                // Tab index 2 opens ConnectedFriendsActivity. Every other index is passed to
                // toggleAddMenu.
                if (activity.selectedTab == 2) {
                    val bundle = Bundle()
                    MyApplication.instance!!.logEvent(
                        bundle, "button_add_unvisible_click"
                    )
                    val intent = Intent(activity, ConnectedFriendsActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    activity.toggleAddMenu(activity.selectedTab)
                }
            }

            7 -> {
                val activity = target as SavedPlacesActivity
                val bundle = Bundle()
                MyApplication.instance!!.logEvent(bundle, "button_save_location_click")
                val intent = Intent(activity, AddSaveLocationActivity::class.java)
                // The current address, latitude, longitude and saved-places JSON are passed under
                // these exact keys.
                intent.putExtra("CurrantLocation",activity.address)
                intent.putExtra("CurrantLocationGetLatitude",activity.latitude)
                intent.putExtra("CurrantLocationGetLongitude",activity.longitude)
                intent.putExtra("savedPlacesList",activity.savedPlacesJson)
                Log.d(
                    "currantLocationText",
                    "onClick: currantLocationText----->" + activity.address
                )
                activity.startActivity(intent)
                // Finishing after startActivity removes this screen from the back stack, so
                // pressing back from the add screen does not return here.
                activity.finish()
            }

            8 -> {
                val activity = target as SettingsActivity
                val intent = Intent(activity, HelpUsNewActivity::class.java)
                activity.startActivity(intent)
            }

            9 -> {
                val activity = target as ShareMySecurityCodeActivity
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies exactly what tvCode shows; binding must be set by now.
                val clip = ClipData.newPlainText("code", activity.binding!!.tvCode.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, R.string.code_copied, Toast.LENGTH_SHORT).show()
            }

            10 -> {
                val activity = target as ZoneAlertActivity
                MyApplication.instance!!.logEvent(Bundle(), "zone_alert_click_create")
                // Background location permission is checked by its string name. Without it, the
                // branch logs a view event and requests the permission instead of opening
                // AddZoneActivity.
                if (ContextCompat.checkSelfPermission(
                        activity, "android.permission.ACCESS_BACKGROUND_LOCATION"
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    MyApplication.instance!!.logEvent(Bundle(), "permission_bg_location_view")
                    activity.requestBackgroundLocationPermission()
                } else {
                    val intent = Intent(activity, AddZoneActivity::class.java)
                    // The extra isCreateZone is passed as true when launching the zone screen.
                    intent.putExtra("isCreateZone", true)
                    activity.startActivity(intent)
                }
            }

            // Actions 11 and 12 only delegate to a method on the given chat fragment.
            11 -> {
                val fragment = target as ChatFragment
                fragment.checkConnectivity()
            }
            12 -> {
                val fragment = target as GroupsChatFragment
                fragment.checkNetworkAndLoad()
            }
            else -> {
                val fragment = target as ZoneAlertFragment
                fragment.updateNetworkState()
            }
        }
    }
}

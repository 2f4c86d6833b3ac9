/*
 * Handles clicks for many screens with one listener class. The type code passed at construction
 * picks a branch, and target is cast to the screen class that branch expects, so a pair that
 * doesn't match throws ClassCastException on the first click. The branches validate input, check
 * connectivity, open other activities, share text through ACTION_SEND intents, store the map type,
 * or dismiss a dialog the target owns. Several branches ignore repeat taps by comparing
 * SystemClock.elapsedRealtime() with a timestamp field on the target, so that window is shared
 * with anything else that writes the same field.
 */
package app.callback

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import app.analytics.Analytics
import app.location.LocationPrefs
import app.location.NetworkUtils
import app.location.PermissionDialog
import app.ui.BackgroundLocationCallback
import app.ui.ChatFragment
import app.ui.GroupsChatFragment
import app.ui.OnboardingSecondFragment
import app.ui.RealTimeTrackingFragment
import app.ui.ZoneAlertFragment
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.CreateNewGroupActivity
import com.jalravia.mytracker.activity.FeedbackActivity
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.activity.GroupCodeActivity
import com.jalravia.mytracker.activity.HelpUsNewActivity
import com.jalravia.mytracker.activity.JoinGroupActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SavedPlacesActivity
import com.jalravia.mytracker.activity.SavedPlacesListActivity
import com.jalravia.mytracker.activity.SettingsActivity

/**
 * target is stored untyped and cast only inside onClick; for example, type 9 needs a
 * SettingsActivity and type 12 needs an OnboardingSecondFragment.
 */
class ViewClickHandler(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each branch uses apply on the cast target, so names such as binding, startActivity and
        // the timestamp fields resolve to that screen's members.
        when (type) {
            0 -> (target as CreateNewGroupActivity).apply {
                Analytics.logEvent(MyApplication.instance, "button_create_group_click")
                // A name of only spaces, such as "   ", trims to empty, so the field shows the
                // error "Empty" and no network check or group creation runs.
                if (binding.editText.text.toString().trim().isEmpty() || binding.editText.text.toString().trim()
                        .isBlank()
                ) {
                    binding.editText.error = "Empty"
                } else {
                    val connectivityManager =
                        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
                    // isConnected is true only when there is an active network with Wi-Fi
                    // transport; a missing network or missing capabilities falls back to false
                    // through the Elvis operator.
                    val isConnected =
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                    // On Wi-Fi, the group is created only if the network also reports both
                    // INTERNET and VALIDATED. A Wi-Fi link whose internet access is not validated
                    // shows the try-again toast.
                    if (isConnected) {
                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val network = connectivityManager.activeNetwork
                        if (network != null) {
                            val capabilities = connectivityManager.getNetworkCapabilities(network)
                            if (capabilities != null) {
                                val isWifi =
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                val hasInternet =
                                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                if (isWifi && hasInternet) {
                                    // The new code is stored in the activity's groupCode field
                                    // before it is passed to createNewGroup, so the activity keeps
                                    // the code it sent.
                                    groupCode = CreateNewGroupActivity.generateGroupCode()
                                    Log.d("TAG", "addListener: $groupCode")
                                    // The name has its ends trimmed and each run of whitespace
                                    // collapsed to a single space, so "  My   Team " is sent as
                                    // "My Team".
                                    createNewGroup(
                                        binding.editText.text?.trim()?.replace("\\s+".toRegex(), " ")
                                            .toString(),
                                        groupCode
                                    )
                                } else {
                                    Toast.makeText(this, R.string.try_again_json, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            } else {
                                Toast.makeText(this, R.string.try_again_json, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            Toast.makeText(this, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // When the network is not Wi-Fi, a cellular transport alone is enough to
                        // create the group; this path does not check INTERNET or VALIDATED.
                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val capabilities = connectivityManager.getNetworkCapabilities(
                            connectivityManager.activeNetwork
                        )
                        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            groupCode = CreateNewGroupActivity.generateGroupCode()
                            Log.d("TAG", "addListener: $groupCode")
                            createNewGroup(
                                binding.editText.text?.trim()?.replace("\\s+".toRegex(), " ")
                                    .toString(), groupCode
                            )
                        } else {
                            // Any other state, such as no active network or a transport that is
                            // neither Wi-Fi nor cellular, only shows the try-again toast.
                            Toast.makeText(this, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            1 -> (target as FeedbackActivity).apply {
                // Only dismisses the target's internetDialog; no other action follows.
                internetDialog.dismiss()
            }

            2 -> (target as GroupActivity).apply {
                deleteDialog.dismiss()
            }

            3 -> (target as GroupCodeActivity).apply {

                // Taps closer than 1000 ms apart are ignored. For example, with startTime at 5000,
                // a tap at 5600 is dropped (600 < 1000), and a tap at 6100 shares and resets
                // startTime to 6100.
                if (SystemClock.elapsedRealtime() - startTime >= 1000) {
                    startTime = SystemClock.elapsedRealtime()
                    try {
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        // The shared text is the share_info_and_code string formatted with the
                        // activity's circleCode.
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT, resources.getString(
                                R.string.share_info_and_code, circleCode
                            )
                        )
                        shareIntent.type = "text/plain"
                        // Setting a package limits the intent to that one app. If the app is
                        // missing, startActivity throws; the catch below logs the exception and
                        // shows the long toast.
                        shareIntent.`package` = "com.instagram.android"
                        startActivity(shareIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this,
                            "Instagram is not installed",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }

            4 -> (target as HelpUsNewActivity).apply {
                // Type 4 only triggers the activity's back handling.
                onBackPressed()
            }

            5 -> (target as MainActivity).apply {
                // Uses the same one-second rule as type 3, on lastActionTime. The analytics event
                // is logged before the connectivity check, so offline taps are still counted.
                if (SystemClock.elapsedRealtime() - lastActionTime >= 1000) {
                    lastActionTime = SystemClock.elapsedRealtime()
                    val bundle = Bundle()
                    MyApplication.instance.logEvent(bundle, "home_click_chat_with_your_friends")
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        Toast.makeText(this, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                    } else {
                        // Opens account creation with isEdit set to false, through the activity's
                        // startIntentWithAd rather than a plain startActivity.
                        startIntentWithAd(Intent(this, CreateNewAccountActivity::class.java).apply {
                            putExtra("isEdit", false)
                        })
                    }
                }
            }

            6 -> (target as MapTypeActivity).apply {
                // The preference is written first, then the four radios are set by hand so that
                // only terrain is checked, whatever the previous choice was.
                LocationPrefs.fromContext(this).putString("MAP_TYPE", "terrain")
                binding.defaultMapRadio.isChecked = false
                binding.hybridMapRadio.isChecked = false
                binding.terrainMapRadio.isChecked = true
                binding.satelliteMapRadio.isChecked = false
            }

            7 -> (target as RealTimeLocationActivity).apply {
                // Calls toggleAddMenu with the current selectedTab before starting the join
                // screen, so the menu state is updated before the activity is left.
                toggleAddMenu(selectedTab)
                startActivity(Intent(this, JoinGroupActivity::class.java))
            }

            8 -> (target as SavedPlacesActivity).apply {
                startActivity(Intent(this, SavedPlacesListActivity::class.java))
            }

            9 -> (target as SettingsActivity).apply {
                // Uses the one-second rule on lastUpdate, so a double tap opens only one chooser.
                if (SystemClock.elapsedRealtime() - lastUpdate >= 1000) {
                    lastUpdate = SystemClock.elapsedRealtime()
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    // The share body is the share_txt string, a newline, and a store listing URL
                    // that ends with this app's own packageName.
                    val shareBody =
                        resources.getString(R.string.share_txt) + "\nhttps://play.google.com/store/apps/details?id=" + packageName
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    val targetedShareIntents: MutableList<Intent> = ArrayList()
                    // Each package name becomes its own ACTION_SEND intent carrying the same text,
                    // restricted to that package.
                    val messagingApps = arrayOf(
                        "com.whatsapp",  // WhatsApp
                        "com.facebook.orca",  // Messenger
                        "com.discord",  // Discord
                        "org.telegram.messenger",  // Telegram
                        "com.instagram.android",  // Instagram
                        "com.skype.raider",  // Skype
                        "com.twitter.android",  // Twitter
                        "com.snapchat.android",  // Snapchat
                        "com.microsoft.office.lync15",
                        "com.android.mms",  // SMS
                        "com.google.android.apps.messaging",  // Google Messages
                        "com.linkedin.android" // LinkedIn
                    )

                    // Add each app to the sharing list
                    for (app in messagingApps) {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        intent.`package` = app
                        targetedShareIntents.add(intent)
                    }

                    // Show the sharing dialog
                    val chooserIntent = Intent.createChooser(shareIntent, "Share via")
                    // EXTRA_INITIAL_INTENTS places the targeted intents ahead of the generic
                    // targets that the chooser resolves from shareIntent.
                    chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toTypedArray()
                    )
                    startActivity(chooserIntent)
                }
            }

            10 -> (target as ChatFragment).apply {
                // requireContext() throws IllegalStateException if the fragment is not attached
                // when the click arrives.
                requireContext().startActivity(
                    Intent(
                        requireContext(),
                        CreateNewAccountActivity::class.java
                    ).apply {
                        putExtra("isEdit", false)
                    }
                )
            }

            // Opens group creation with no extras, unlike type 10, which passes isEdit false to
            // account creation.
            11 -> (target as GroupsChatFragment).apply {
                requireContext().startActivity(
                    Intent(
                        requireContext(),
                        CreateNewGroupActivity::class.java
                    )
                )
            }

            12 -> (target as OnboardingSecondFragment).apply {
                // Pops the top entry from the host activity's fragment back stack.
                requireActivity().supportFragmentManager.popBackStack()
            }

            13 -> (target as RealTimeTrackingFragment).apply {
                // Uses the one-second rule on the fragment's startTime. Account creation is
                // started without the isEdit extra that types 5 and 10 pass.
                if (SystemClock.elapsedRealtime() - startTime >= 1000) {
                    startTime = SystemClock.elapsedRealtime()
                    startActivity(Intent(context, CreateNewAccountActivity::class.java))
                }
            }

            else -> {
                (target as ZoneAlertFragment).apply {
                    // Every type outside 0 to 13 lands here and must come with a
                    // ZoneAlertFragment.
                    Analytics.logEvent(MyApplication.instance, "zone_alert_click_create")
                    // Below Android 10, background location has no separate runtime permission, so
                    // the zone editor opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            MyApplication.instance.logEvent(
                                Bundle(),
                                "permission_bg_location_view"
                            )
                            // If background location is not granted, the view event is logged and
                            // the permission dialog is shown. Its result goes to
                            // BackgroundLocationCallback, and the zone editor is not opened from
                            // this click.
                            PermissionDialog.showPermissionDialog(
                                requireContext(),
                                getString(R.string.access_background_location_allow_all_the_time),
                                getString(R.string.background_location_permission_desc),
                                "backgroundLocation",
                                BackgroundLocationCallback(this)
                            )
                        } else {
                            // With the permission granted, the zone editor opens with isCreateZone
                            // true, the same as the pre-Android 10 path.
                            requireContext().startActivity(
                                Intent(
                                    requireContext(),
                                    AddZoneActivity::class.java
                                ).apply {
                                    putExtra("isCreateZone", true)
                                }

                            )
                        }
                    } else {
                        requireContext().startActivity(
                            Intent(
                                requireContext(),
                                AddZoneActivity::class.java
                            ).apply {
                                putExtra("isCreateZone", true)
                            }

                        )
                    }
                }
            }
        }
    }
}

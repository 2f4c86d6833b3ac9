/*
 * Routes one View click to a handler chosen by actionCode: codes 0 to 15 each cast target to a
 * specific activity, fragment or listener, and any other value treats target as a MapTypeDialog.
 * Several branches check form input first. They then read the active network's capabilities before
 * calling the activity's own save, zone or friend-request method. Other branches write
 * LocationPrefs entries, start activities or move a map. Branches share state through
 * LocationPrefs keys: branch 5 stores "MEP_TYPE_CONTEXT" before opening a MapTypeDialog, and the
 * fallback branch reads that key to choose which map gets the terrain type. If target does not
 * match its actionCode, the cast throws ClassCastException when the view is clicked.
 */
package app.clicks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.api.ApiFactory
import app.callback.FriendNameUpdateCallback
import app.location.LocationPrefs
import app.location.MapTypeDialog
import app.ui.FriendsFragment
import app.ui.RealTimeTrackingFragment
import app.ui.SavedPlacesFragment
import app.ui.StartFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddSaveLocationActivity
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.FeedbackActivity
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.activity.HelpUsNewActivity
import com.jalravia.mytracker.activity.InformationGuideQuestion
import com.jalravia.mytracker.activity.IntroActivity
import com.jalravia.mytracker.activity.LanguageActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SavedPlacesActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.jalravia.mytracker.activity.ZoneLocateActivity
import com.jalravia.mytracker.model.SavedPlaceModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import logging.ErrorLogger

// Shared click listener; actionCode selects which screen's action runs on the target.
class ActionClickListener(val target: Any, val actionCode: Int) : View.OnClickListener {

    /**
     * The clicked view v is never read; every branch works only on the cast target, so one
     * listener instance serves exactly one screen action.
     */
    override fun onClick(v: View) {
        when (actionCode) {
            // Code 0 hands the whole click to FriendItemListener.onItemClick and does nothing
            // else.
            0 -> (target as FriendItemListener).onItemClick()
            1 -> {
                val activity = target as AddSaveLocationActivity
                // The analytics event is logged before any checks, so every tap is counted,
                // including taps rejected later.
                MyApplication.instance.logEvent(Bundle(), "button_save_click")
                // Duplicate guard: each saved place's locationAddress is compared with the address
                // shown in tvTitle, and a match ends the click with a toast before any field is
                // checked; a null or empty list skips the loop.
                if (activity.savedPlaces != null && activity.savedPlaces!!.isNotEmpty()) {
                    for (savedPlace in activity.savedPlaces!!) {
                        if (savedPlace.locationAddress == activity.binding.tvTitle.text) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.place_already_exist),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }
                }
                val binding = activity.binding
                val etName = binding.etLocationName
                val etPhone = binding.etPhoneNumber
                val etNote = binding.etNote
                // Checks run in a fixed order (name, phone, phone validity via countryCodePicker,
                // note), and only the first failure shows its toast, so an empty name with an
                // empty note reports only the name.
                if (etName.text.toString().trim().isEmpty()) {
                    Toast.makeText(activity, R.string.please_enter_location_name, Toast.LENGTH_SHORT).show()
                } else if (etPhone.text.toString().trim().isEmpty()) {
                    Toast.makeText(activity, R.string.please_enter_phone_number, Toast.LENGTH_SHORT).show()
                } else if (!activity.binding.countryCodePicker.isValidFullNumber()) {
                    Toast.makeText(activity, R.string.please_enter_valid_phone_number, Toast.LENGTH_SHORT).show()
                } else if (etNote.text.toString().trim().isEmpty()) {
                    Toast.makeText(activity, R.string.please_enter_note, Toast.LENGTH_SHORT).show()
                } else {
                    val currentDateTime = Calendar.getInstance()
                    val dateFormat =
                        SimpleDateFormat("EEEE, dd-MMM-yyyy", Locale.getDefault())
                    val date = dateFormat.format(currentDateTime.time)
                    val myCode = activity.myCode
                    // After trimming, each run of whitespace inside the text becomes one space, so
                    // "  Home    office " is stored as "Home office".
                    val fName = activity.binding.etLocationName.text.toString().trim().replace("\\s+".toRegex(), " ")
                    val fAddress = activity.binding.tvTitle.text.toString().trim().replace("\\s+".toRegex(), " ")
                    // Builds "+", the picker's country code, one space, then the typed digits with
                    // all whitespace removed; country code 44 with input "7700 900 123" gives "+44
                    // 7700900123".
                    val fNumber = ("+" + activity.binding.countryCodePicker.selectedCountryCode + " " + activity.binding.etPhoneNumber.text.toString().trim().replace("\\s+".toRegex(), ""))
                    val fNote = activity.binding.etNote.text.toString().trim().replace("\\s+".toRegex(), " ")
                    // currentLatitude and currentLongitude are force-unwrapped, so a null value
                    // throws NullPointerException here, after validation has passed.
                    val fLatitude = activity.currentLatitude!!.toDouble()
                    val fLongitude = activity.currentLongitude!!.toDouble()
                    val savedPlace = SavedPlaceModel(
                        myCode,
                        fName,
                        fAddress,
                        fNumber,
                        fNote,
                        date,
                        fLatitude,
                        fLongitude
                    )
                    // Wi-Fi must have validated internet; otherwise a cellular network is accepted.
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    // With no active network, or an active network without Wi-Fi transport,
                    // control skips this block and reaches the cellular check below.
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            // The capabilities are read a second time, and saveLocation runs only
                            // if this read still shows Wi-Fi with both INTERNET and VALIDATED.
                            val connectivityManager2 =
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val network2 = connectivityManager2.activeNetwork
                            if (network2 != null) {
                                val capabilities2 = connectivityManager2.getNetworkCapabilities(network2)
                                if (capabilities2 != null) {
                                    val isWifi = capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    val hasInternetConnectivity = (capabilities2
                                        .hasCapability(
                                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                                        ) && capabilities2
                                        .hasCapability(
                                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                        ))
                                    if (isWifi && hasInternetConnectivity) {
                                        activity.saveLocation(savedPlace)
                                        return
                                    }
                                }
                            }
                            // A Wi-Fi network that fails the validation test ends the click here
                            // with the retry toast; the cellular path below is not tried.
                            Toast.makeText(activity, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    val connectivityManager2 =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val capabilities3 =
                        connectivityManager2.getNetworkCapabilities(connectivityManager2.activeNetwork)
                    // The cellular path checks only the transport, not INTERNET or VALIDATED, so
                    // any active cellular network lets the save go ahead.
                    if (capabilities3 != null && capabilities3.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        activity.saveLocation(savedPlace)
                    } else {
                        // Reached when capabilities are null or the active network is neither
                        // Wi-Fi nor cellular, for example Ethernet or VPN-only transports.
                        Toast.makeText(activity, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> {
                val activity = target as AddZoneActivity
                MyApplication.instance.logEvent(Bundle(), "button_add_zone_click")
                // Trimming and collapsing whitespace first means a name made only of spaces has
                // length 0 and gets the zone-name toast.
                if (activity.binding.etZoneName.text
                        .toString().trim()
                        .replace("\\s+".toRegex(), " ").length == 0
                ) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.please_enter_zone_name),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (activity.binding.etZoneName.text.toString().trim()
                            .replace("\\s+".toRegex(), " ").isBlank()
                    ) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.please_enter_zone_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Uses the same network rule as saving a place, but every failure path calls
                    // activity.showNoInternetDialog instead of showing a toast.
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    val capabilities =
                        if (network != null) connectivityManager.getNetworkCapabilities(network) else null
                    val isWifi =
                        capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    if (isWifi) {
                        val connectivityManager2 =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val network2 = connectivityManager2.activeNetwork
                        if (network2 != null) {
                            val capabilities2 = connectivityManager2.getNetworkCapabilities(network2)
                            if (capabilities2 != null) {
                                val isWifi2 = capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                val hasInternetConnectivity = (capabilities2
                                    .hasCapability(
                                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                                    ) && capabilities2
                                    .hasCapability(
                                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                    ))
                                // Only validated Wi-Fi with internet capability reaches the zone
                                // call; the zone name is rebuilt from the field with the same
                                // trim-and-collapse rule.
                                if (isWifi2 && hasInternetConnectivity) {
                                    val text = activity.binding.etZoneName.text
                                        .toString().trim()
                                        .replace("\\s+".toRegex(), " ")
                                    // Coordinates come from the LocationPrefs strings "CurrentLat"
                                    // and "CurrentLng" rather than from the activity, and they are
                                    // parsed to Double, so they must already hold numeric text.
                                    val latitude =
                                        LocationPrefs.fromContext(activity).prefs.getString("CurrentLat", "")!!.toDouble()
                                    val longitude =
                                        LocationPrefs.fromContext(activity).prefs.getString("CurrentLng", "")!!.toDouble()
                                    // The seek bar's progress goes in as the fourth argument,
                                    // after the zone name and the coordinates.
                                    val progress = activity.binding.indicatorSeekBar.progress
                                    // isCreateZone chooses addZone for a new zone; otherwise
                                    // sendZoneUpdate gets the same four values, and the click ends
                                    // either way.
                                    if (activity.isCreateZone) {
                                        activity.addZone(
                                            text,
                                            latitude,
                                            longitude,
                                            progress
                                        )
                                        return
                                    }
                                    activity.sendZoneUpdate(
                                        text,
                                        latitude,
                                        longitude,
                                        progress
                                    )
                                    return
                                }
                            }
                        }
                        // Wi-Fi without validated internet shows the dialog and does not try
                        // cellular.
                        activity.showNoInternetDialog()
                        return
                    }
                    val connectivityManager2 =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val capabilities3 =
                        connectivityManager2.getNetworkCapabilities(connectivityManager2.activeNetwork)
                    // The cellular path repeats the same name, coordinate and progress reads and
                    // the same create-or-update choice, without checking validation.
                    if (capabilities3 != null && capabilities3.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        val text = activity.binding.etZoneName.text
                            .toString().trim()
                            .replace("\\s+".toRegex(), " ")
                        val latitude =
                            LocationPrefs.fromContext(activity).prefs.getString("CurrentLat", "")!!.toDouble()
                        val longitude =
                            LocationPrefs.fromContext(activity).prefs.getString("CurrentLng", "")!!.toDouble()
                        val progress = activity.binding.indicatorSeekBar.progress
                        if (activity.isCreateZone) {
                            activity.addZone(
                                text,
                                latitude,
                                longitude,
                                progress
                            )
                            return
                        }
                        activity.sendZoneUpdate(text, latitude, longitude, progress)
                        return
                    }
                    // Reached when the active network is neither Wi-Fi nor cellular, or its
                    // capabilities are null.
                    activity.showNoInternetDialog()
                }
            }
            3 -> {
                val activity = target as CreateNewAccountActivity
                MyApplication.instance.logEvent(Bundle(), "add_friends_button_click")
                // The friend code is trimmed and uppercased in the default locale, so a typed
                // "ab12cd" is compared and sent as "AB12CD".
                val fCode =
                    activity.binding.pinOtherCode.text?.trim().toString().uppercase(Locale.getDefault())
                val nickName = activity.binding.edtOtherCodeName.text.trim().toString()
                // Edit mode skips every code check and needs only a non-blank nickname before
                // sending the edit request; add mode checks name, code and own code, then the
                // network.
                if (activity.isEdit) {
                    if (activity.binding.edtOtherCodeName.text.trim().toString().length > 0 && !activity.binding.edtOtherCodeName.text.trim()
                            .toString()
                            .isBlank()
                    ) {
                        // The progress dialog is shown before the call is queued;
                        // FriendNameUpdateCallback gets the activity and the nickname to handle
                        // the asynchronous reply.
                        activity.progressDialog.show()
                        val trackerApi =
                            ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
                        try {
                            // The request body holds three properties: the user's own code, the
                            // friend's uppercased code and the trimmed nickname.
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("currentUserCode", activity.myCode)
                            jsonObject.addProperty("friendUserCode", fCode)
                            jsonObject.addProperty("nickName", nickName)
                            Log.e("RetrofitResponce", "updateValue obj: $jsonObject")
                            val code = activity.myCode
                            // Two headers are sent: "Authorization" from the "AUTH_TOKEN"
                            // preference and "code" set to myCode, spread from the pair array into
                            // a map.
                            val authorization =
                                LocationPrefs.fromContext(activity).prefs.getString("AUTH_TOKEN", "")
                            val arr = arrayOf<Pair<String, String?>>("Authorization" to authorization, "code" to code)
                            trackerApi.editFriend(jsonObject, mapOf(*arr))
                                .enqueue(FriendNameUpdateCallback(activity, nickName))
                            return
                        } catch (e: Exception) {
                            // An exception while building or queueing the call goes to
                            // ErrorLogger, with the progress dialog passed through
                            // dismissAndStartLine and the "updateValue: " prefix.
                            ErrorLogger.logError(e, ErrorLogger.dismissAndStartLine(activity.progressDialog, "updateValue: "), "RetrofitResponce")
                            return
                        }
                    }
                    // Reached only in edit mode, when the trimmed nickname is empty.
                    Toast.makeText(activity, activity.getString(R.string.please_enter_name), Toast.LENGTH_SHORT).show()
                } else if (nickName.length == 0 || nickName.isBlank()) {
                    Toast.makeText(activity, activity.getString(R.string.please_enter_name), Toast.LENGTH_SHORT).show()
                } else if (fCode.length == 0) {
                    Toast.makeText(activity, activity.getString(R.string.please_enter_code), Toast.LENGTH_SHORT).show()
                } else if (fCode == activity.myCode) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.you_can_not_enter_your_code),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Same network rule as saving a place: the friend request goes out on
                    // validated Wi-Fi or on any cellular network, and otherwise the retry toast
                    // shows.
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = connectivityManager.activeNetwork
                    if (network != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            val connectivityManager2 =
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val network2 = connectivityManager2.activeNetwork
                            if (network2 != null) {
                                val capabilities2 = connectivityManager2.getNetworkCapabilities(network2)
                                if (capabilities2 != null) {
                                    val isWifi = capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    val hasInternetConnectivity = (capabilities2
                                        .hasCapability(
                                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                                        ) && capabilities2
                                        .hasCapability(
                                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                        ))
                                    if (isWifi && hasInternetConnectivity) {
                                        activity.sendFriendRequest(fCode, nickName)
                                        return
                                    }
                                }
                            }
                            Toast.makeText(activity, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    val connectivityManager2 =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val capabilities3 =
                        connectivityManager2.getNetworkCapabilities(connectivityManager2.activeNetwork)
                    if (capabilities3 != null && capabilities3.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        activity.sendFriendRequest(fCode, nickName)
                    } else {
                        Toast.makeText(activity, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            4 -> {
                val activity = target as FeedbackActivity
                // Routes through the back dispatcher, so any registered back callbacks run before
                // the default back handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            5 -> {
                val activity = target as GroupActivity
                // Records that the map-type dialog was opened from GroupActivity; the fallback
                // branch reads this value and applies terrain to the group map instead of the
                // tracking map.
                LocationPrefs.fromContext(activity).putStringEntry(
                    "MEP_TYPE_CONTEXT",
                    "IS_CIRCLE_ACTIVITY"
                )
                MapTypeDialog(activity).show()
            }
            6 -> {
                val activity = target as HelpUsNewActivity
                val intent2 = Intent(activity, InformationGuideQuestion::class.java)
                // Uses "FriendAccount" as both key and value, so the receiving screen can test for
                // the extra's presence or for its value.
                intent2.putExtra("FriendAccount", "FriendAccount")
                activity.startActivity(intent2)
            }
            7 -> {
                val activity = target as LanguageActivity
                MyApplication.instance.logEvent(Bundle(), "lfo_click_next")
                try {
                    // A selectedIndex of -1 means no language is chosen; the click stops before
                    // any preference is written.
                    if (activity.selectedIndex == -1) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.please_select_language),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // preferences is force-unwrapped; if it is null the exception is caught below
                    // and only printed, so the screen stays as it is.
                    val prefs = activity.preferences!!
                    val languageList = activity.languages
                    // The chosen code is stored under "select_language" before the locale is
                    // applied, so the choice is saved even if a later step throws.
                    prefs.putString(
                        "select_language",
                        languageList[activity.selectedIndex].languageCode
                    )
                    val resources = activity.resources
                    val displayMetrics = resources.displayMetrics
                    val configuration = resources.configuration
                    // The lowercased language code becomes the locale of the current resources;
                    // the same code is then passed to MyApplication.setAppLocale.
                    configuration.locale =
                        Locale(
                            languageList[activity.selectedIndex].languageCode
                                .lowercase(Locale.getDefault())
                        )
                    resources.updateConfiguration(configuration, displayMetrics)
                    MyApplication.setAppLocale(
                        activity,
                        languageList[activity.selectedIndex].languageCode
                    )
                    // This preference file is used only for the debug log of whether
                    // "pref_key_first_load" exists; it does not affect where the user goes next.
                    val sharedPreferences =
                        activity.getSharedPreferences("gpslocation_pref", Context.MODE_PRIVATE)
                    when {
                        // Coming from settings leads to MainActivity, otherwise to IntroActivity;
                        // both paths finish this activity, so Back does not return to the language
                        // screen.
                        activity.isFromSettings -> {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            activity.finish()
                        }
                        else -> {
                            Log.d(
                                "TAG",
                                "addListner: " + sharedPreferences.contains("pref_key_first_load").toString()
                            )
                            activity.startActivity(Intent(activity, IntroActivity::class.java))
                            activity.finish()
                        }
                    }
                } catch (e2: Exception) {
                    // Any exception in this branch is only printed: no toast and no navigation
                    // follow.
                    e2.printStackTrace()
                }
            }
            8 -> {
                val activity = target as MapTypeActivity
                // Saves "terrain" and then sets all four radios explicitly, so exactly one radio
                // ends up checked whatever the earlier state was.
                LocationPrefs.fromContext(activity).putString("MAP_TYPE", "terrain")
                activity.binding.defaultMapRadio.isChecked = false
                activity.binding.satelliteMapRadio.isChecked = false
                activity.binding.terrainMapRadio.isChecked = true
                activity.binding.hybridMapRadio.isChecked = false
            }
            9 -> {
                val activity = target as RealTimeLocationActivity
                // Calls onBackPressed directly on the activity rather than through its back
                // dispatcher.
                activity.onBackPressed()
            }
            10 -> {
                val activity = target as SavedPlacesActivity
                // Ignores repeated taps within one second.
                if (SystemClock.elapsedRealtime() - activity.timestamp < 1000) return
                // The timestamp moves only when a tap gets through, so taps at 0 ms, 600 ms and
                // 1100 ms share at 0, ignore 600 and share again at 1100, since 1100 − 0 is at
                // least 1000.
                activity.timestamp = SystemClock.elapsedRealtime()
                // Shares the address shown in tvAddress as plain text.
                val shareText = activity.binding.tvAddress.text.toString()
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, shareText)
                val packageNames = arrayOf(
                    "com.whatsapp",                            // WhatsApp
                    "com.facebook.orca",                       // Facebook Messenger
                    "com.discord",                             // Discord
                    "org.telegram.messenger",                  // Telegram
                    "com.instagram.android",                   // Instagram
                    "com.skype.raider",                        // Skype
                    "com.twitter.android",                     // Twitter
                    "com.snapchat.android",                    // Snapchat
                    "com.microsoft.office.lync15",             // Skype for Business
                    "com.android.mms",                         // Messages (SMS)
                    "com.google.android.apps.messaging",       // Google Messages
                    "com.linkedin.android"                     // LinkedIn
                )

                val shareIntents: MutableList<Intent?> = ArrayList()

                // Each listed package gets its own ACTION_SEND intent pinned with setPackage; they
                // are all added whether or not the app is installed.
                for (packageName in packageNames) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    shareIntent.setPackage(packageName)
                    shareIntents.add(shareIntent)
                }

                // The chooser wraps the generic share intent, and EXTRA_INITIAL_INTENTS adds the
                // package-specific intents as extra targets at the front of the list.
                val chooserIntent: Intent = Intent.createChooser(share, "Share via")
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    shareIntents.toTypedArray<Parcelable?>()
                )
                activity.startActivity(chooserIntent)
            }
            11 -> {
                val activity = target as SettingsActivity
                // Dismisses the permission dialog and leaves the notification switch unchecked.
                activity.permissionDialog.dismiss()
                activity.binding.swNotification.isChecked = false
            }
            12 -> {
                val activity = target as ZoneLocateActivity
                // Keeps the current target, zoom and tilt and sets bearing to 0, so the animation
                // only turns the map back to north-up.
                val newCamPos = CameraPosition.Builder()
                    .target(activity.myMap.cameraPosition.target)
                    .zoom(activity.myMap.cameraPosition.zoom)
                    .bearing(0f)
                    .tilt(activity.myMap.cameraPosition.tilt)
                    .build()
                activity.myMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        newCamPos
                    )
                )
            }
            13 -> {
                val activity = target as FriendsFragment
                MyApplication.instance.logEvent(Bundle(), "icon_friend_request_click")
                // Opens the friend request screen using the fragment's context; requireContext
                // throws if the fragment is not attached.
                activity.startActivity(Intent(activity.requireContext(), FriendRequestActivity::class.java))
            }
            14 -> {
                val startFragment = target as StartFragment
                startFragment.startActivity(Intent(startFragment.context, MainActivity::class.java))
                // overridePendingTransition(0, 0) after finish turns off the transition animation,
                // so the change to MainActivity shows with no animation.
                startFragment.requireActivity().finish()
                startFragment.requireActivity().overridePendingTransition(0, 0)
            }
            15 -> {
                val activity = target as SavedPlacesFragment
                MyApplication.instance.logEvent(Bundle(), "saved_location_click_create")
                val intent = Intent(activity.requireContext(), SavedPlacesActivity::class.java)
                // The current saved place list goes in as one Gson JSON string under
                // "savedPlacesList"; an empty list is sent as "[]", and the receiver must parse it
                // back.
                intent.putExtra(
                    "savedPlacesList",
                    Gson().toJson(activity.savedPlaceList).toString()
                )
                activity.requireContext().startActivity(intent)
            }
            else -> {
                // Any actionCode not listed above, including negative values, is treated as a
                // MapTypeDialog click.
                val alertDialog = target as MapTypeDialog
                val context = alertDialog.context
                // "terrain" is saved and the dialog is dismissed before any live map changes, so
                // the choice is stored even when neither map below exists.
                LocationPrefs.fromContext(context).putString("MAP_TYPE", "terrain")
                alertDialog.dialog.dismiss()
                // A missing "MEP_TYPE_CONTEXT" counts as "IS_HOME_MAP_FRAGMENT", so the tracking
                // map gets terrain unless the stored value is "IS_CIRCLE_ACTIVITY", which branch 5
                // writes.
                if (LocationPrefs.fromContext(context).prefs.getString(
                        "MEP_TYPE_CONTEXT",
                        "IS_HOME_MAP_FRAGMENT"
                    ) == "IS_HOME_MAP_FRAGMENT"
                ) {
                    // The static map reference may be null; the ?. call then skips setMapType and
                    // only the stored preference changes.
                    val realTimeTrackingFragment = RealTimeTrackingFragment.map
                    realTimeTrackingFragment?.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                }
                if (LocationPrefs.fromContext(context).prefs.getString(
                        "MEP_TYPE_CONTEXT",
                        "IS_HOME_MAP_FRAGMENT"
                    ) == "IS_CIRCLE_ACTIVITY"
                ) {
                    // Both checks compare the same stored value against different strings, so at
                    // most one map changes; any other stored value leaves both maps as they were.
                    val friendsActivity = MyApplication.groupActivity.googleMap
                    friendsActivity?.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                }
            }
        }
    }
}

/*
 * Routes a view click to one of sixteen handlers chosen by the integer type. Each handler treats
 * target as one particular screen or widget and works through its members. The dispatcher keeps no
 * state of its own: debounce timestamps, dialogs, flags and view bindings all live on the target
 * objects, which it reads and writes directly. Two branches repeat the same network test, in which
 * a WiFi network counts only when it reports internet and validated capabilities, while any
 * cellular transport is accepted without those checks. Type and target must agree, or the cast in
 * the chosen branch throws ClassCastException at click time.
 */
package app.clicks

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.location.LocationPrefs
import app.location.MapTypeDialog
import app.ui.FriendsFragment
import app.ui.RealTimeTrackingFragment
import com.google.android.gms.maps.GoogleMap
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddSaveLocationActivity
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.FeedbackActivity
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.GroupCodeActivity
import com.jalravia.mytracker.activity.LanguageActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.jalravia.mytracker.activity.ZoneAlertActivity
import com.jalravia.mytracker.activity.ZoneLocateActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Types 0 to 14 select named branches, and every other value, including negative ones, falls
 * through to the map-type dialog branch.
 */
class ClickDispatcher(val target: Any, val type: Int) : View.OnClickListener  {
    override fun onClick(view: View) {
        when (type) {
            // Flips a password field between hidden and visible text while keeping the cursor
            // where it was.
            0 -> { val self = target as PasswordField
            // ── Password Toggle ──
            val editText = self.textView ?: return

            // Read before the swap because changing the transformation method can move the cursor;
            // selectionEnd is -1 when there is no selection, which the check below uses to skip
            // restoring it.
            val selection = editText.selectionEnd
            val currentTransformation = editText.transformationMethod

            // Toggle between password and normal text
            if (currentTransformation is PasswordTransformationMethod) {
                // A null transformation shows the raw characters, so any other existing method is
                // treated as visible and replaced by the password mask.
                editText.transformationMethod = null // Show password
            } else {
                editText.transformationMethod = PasswordTransformationMethod.getInstance() // Hide password
            }

            // Restore cursor
            if (selection >= 0) editText.setSelection(selection)

            // Called after the cursor is restored, whichever direction the toggle went.
            self.refresh()
            }
            1 -> { val self = target as AddSaveLocationActivity

            self.finish()
            }
            2 -> { val self = target as AddZoneActivity

            // The search text is trimmed, then runs of whitespace are collapsed to one space, so "
            // New   York " reaches geoLocate as "New York".
            val query = self.binding.etSearchLocation.text.trim().toString()
            val cleanedInput = query.trim().replace("\\s+".toRegex(), " ")
            self.geoLocate(cleanedInput)
            val imm = self.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden only after geoLocate has been called, using the search
            // field's window token and no flags.
            imm.hideSoftInputFromWindow(self.binding.etSearchLocation.windowToken, 0)
            }
            3 -> { val self = target as CreateNewAccountActivity

            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - self.pendingTime < 1000L) return
            // The timestamp moves only when a tap is accepted: with pendingTime at 5000 ms, a tap
            // at 5600 ms gives 600 < 1000 and is dropped, while a tap at 6100 ms passes and sets
            // pendingTime to 6100.
            self.pendingTime = SystemClock.elapsedRealtime()

            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            // The share text is a string resource, a newline, then the store listing URL ending in
            // this app's own package name.
            val shareBody =
                self.resources.getString(R.string.share_txt) + "\n" + "https://play.google.com/store/apps/details?id=" + self.packageName
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            val packages = arrayOf(
                "com.whatsapp",
                "com.facebook.orca",
                "com.discord",
                "org.telegram.messenger",
                "com.instagram.android",
                "com.skype.raider",
                "com.twitter.android",
                "com.snapchat.android",
                "com.microsoft.office.lync15",
                "com.android.mms",
                "com.google.android.apps.messaging",
                "com.linkedin.android"
            )
            val targetIntents: MutableList<Intent> = ArrayList()
            // Each listed package gets its own ACTION_SEND intent carrying the same text, pinned
            // to that package with setPackage.
            for (i in packages) {
                val preferredApp = Intent(Intent.ACTION_SEND)
                preferredApp.type = "text/plain"
                preferredApp.putExtra(Intent.EXTRA_TEXT, shareBody)
                preferredApp.setPackage(i)
                targetIntents.add(preferredApp)
            }
            // The chooser wraps the generic intent, so any app that accepts text/plain is offered,
            // and EXTRA_INITIAL_INTENTS puts the pinned per-app intents at the front of the list.
            val shareIntent = Intent.createChooser(sendIntent, "Share via")
            shareIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, targetIntents.toTypedArray()
            )
            self.startActivity(shareIntent)
            }
            4 -> { val self = target as FeedbackActivity

            // Check network before proceeding
            val connectivityManager =
                self.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            // True only when an active network exists and its capabilities report WiFi; null
            // capabilities make the safe call yield null, and null == true is false.
            val isWifi = activeNetwork != null &&
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

            if (isWifi) {

                val connectivityManager =
                    self.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

                // On WiFi all three checks must pass, so a network that has no internet capability
                // or has not been validated leads to the no-internet dialog instead of a submit.
                val hasInternet = capabilities != null &&
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                if (hasInternet) {
                    // Blank or whitespace-only feedback is rejected with a toast, but the text
                    // that gets submitted is the untrimmed original.
                    if (self.binding.feedbackInput.text.toString().trim().isNotEmpty()) {

                        // show progress dialog
                        self.showProgressDialog()

                        // The timestamp pattern is year:month:day_hour:minute:second, formatted in
                        // the device's default locale.
                        val currentDateTime =
                            SimpleDateFormat("yyyy:MM:dd_HH:mm:ss", Locale.getDefault()).format(
                                Calendar.getInstance().time
                            )

                        // Arguments go in the order app version, feedback text, device model,
                        // timestamp, OS version.
                        self.submitFeedback(
                            self.appVersion,
                            self.binding.feedbackInput.text.toString(),
                            self.deviceModel,
                            currentDateTime,
                            self.osVersion
                        )
                    } else {
                        Toast.makeText(
                            self,
                            self.getString(R.string.please_enter_your_feedback),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // No internet - show dialog
                    self.showNoInternetDialog()
                }
            } else {
                // Not on WiFi - check mobile data
                val connectivityManager =
                    self.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetwork can be null here, and the capabilities are null-checked on the
                // next line before use.
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Unlike the WiFi path, cellular needs only the transport flag; internet and
                // validated capabilities are not checked before submitting.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    if (self.binding.feedbackInput.text.toString().trim().isNotEmpty()) {

                        // show progress dialog
                        self.showProgressDialog()

                        val currentDateTime =
                            SimpleDateFormat("yyyy:MM:dd_HH:mm:ss", Locale.getDefault()).format(
                                Calendar.getInstance().time
                            )

                        self.submitFeedback(
                            self.appVersion,
                            self.binding.feedbackInput.text.toString(),
                            self.deviceModel,
                            currentDateTime,
                            self.osVersion
                        )
                    } else {
                        Toast.makeText(
                            self,
                            self.getString(R.string.please_enter_your_feedback),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // No internet - show dialog
                    self.showNoInternetDialog()
                }
            }
            }
            5 -> { val self = target as GroupActivity

            // Open the group code screen with the circle's name and code
            val editIntent = Intent(self, GroupCodeActivity::class.java).apply {
                // The group code screen reads the circle's name and code from these two extra
                // keys.
                putExtra("CIRCLE_NAME", self.circle.groupName)
                putExtra("CIRCLE_CODE", self.circle.code)
            }
            self.startActivity(editIntent)
            }
            6 -> { val self = target as GroupChatActivity

            self.finish()
            }
            7 -> { val self = target as GroupCodeActivity

            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - self.startTime < 1000L) return
            // Same one-second debounce as the account-sharing branch, kept in this activity's own
            // startTime field.
            self.startTime = SystemClock.elapsedRealtime()

            // The invite link is the configured base URL plus a groupCode query parameter holding
            // the circle code as it stands.
            val invitationLink = MyApplication.appLinks.groupInviteBaseUrl + "?groupCode=" + self.circleCode

            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.setType("text/plain")

            val shareSub =
                self.resources.getString(R.string.share_code_detail_group) + " : " + self.circleCode
            // The body puts the labelled code first, then a space, a newline and a space, then the
            // invite link.
            val shareBody = "$shareSub \n $invitationLink"
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // The subject reads as the app name, a dash, and the group-code label.
            sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                self.resources.getString(R.string.app_name) + " - " + self.resources.getString(R.string.group_code)
            )
            self.startActivity(Intent.createChooser(sendIntent, "Share using:"))
            }
            8 -> { val self = target as LanguageActivity

            self.finish()
            }
            9 -> { val self = target as MainActivity

            // Check network before proceeding
            val connectivityManager =
                self.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val isWifi = activeNetwork != null &&
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

            if (isWifi) {

                val connectivityManager =
                    self.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null

                val hasInternet = capabilities != null &&
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                if (hasInternet) {
                    // The offline view and the home options always toggle as a pair, so exactly
                    // one of them is visible after every branch.
                    self.binding.llNoInternet.visibility = View.GONE
                    self.binding.homeOptions.visibility = View.VISIBLE
                } else {
                    // No internet - show the offline view
                    self.binding.llNoInternet.visibility = View.VISIBLE
                    self.binding.homeOptions.visibility = View.GONE
                    // The toast appears on every failed check, so each tap made while offline
                    // shows it again.
                    Toast.makeText(self, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                }
            } else {
                // Not on WiFi - check mobile data
                val connectivityManager = self.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Any cellular transport is accepted as online without checking for internet
                // capability.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    self.binding.llNoInternet.visibility = View.GONE
                    self.binding.homeOptions.visibility = View.VISIBLE
                } else{
                    self.binding.llNoInternet.visibility = View.VISIBLE
                    self.binding.homeOptions.visibility = View.GONE
                    Toast.makeText(self, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                }
            }
            }
            10 -> { val self = target as MapTypeActivity

            // 1. Save the map type
            LocationPrefs.fromContext(self).putString("MAP_TYPE", "satellite")

            // 2. Update the UI to reflect the change
            self.binding.apply {
                // The radios are set by hand so that only the satellite option ends up checked.
                defaultMapRadio.isChecked = false
                satelliteMapRadio.isChecked = true
                terrainMapRadio.isChecked = false
                hybridMapRadio.isChecked = false
            }
            }
            11 -> { val self = target as SettingsActivity

            // Opens the system notification settings page for this app; NEW_TASK is added to the
            // intent before it is launched.
            val intent = Intent(
                Settings.ACTION_APP_NOTIFICATION_SETTINGS
            , ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, self.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, 101)
            // launch returns at once and the result arrives only after the user comes back, so the
            // dialog dismissal and flag updates below are already done by the time the launcher's
            // callback runs.
            self.settingsResultLauncher.launch(intent)

            self.permissionDialog.dismiss()
            self.waitingForPermission = true
            self.permissionDialogShown = true
            }
            12 -> { val self = target as ZoneAlertActivity

            // Network checking and data loading are left entirely to the activity.
            self.checkNetworkAndFetch()
            }
            13 -> { val self = target as ZoneLocateActivity

            // The isCreateZone extra set to true tells AddZoneActivity it is creating a zone.
            val intent = Intent(self, AddZoneActivity::class.java)
            intent.putExtra("isCreateZone", true)
            self.startActivity(intent)
            // Finishing here removes this screen from the back stack, so going back from the new
            // screen skips it.
            self.finish()
            }
            14 -> { val self = target as FriendsFragment

            // Connection checking and loading are left entirely to the fragment.
            self.checkConnectionAndLoad()
            }
            else -> { val self = target as MapTypeDialog

            // Save "Normal" map type
            LocationPrefs.fromContext(self.context).putString("MAP_TYPE", "default")

            // The dialog is dismissed before the open map is updated.
            self.dialog.dismiss() // close after selection
            // When MEP_TYPE_CONTEXT is unset, the default makes this condition true, so the home
            // map fragment is the target by default.
            if (LocationPrefs.fromContext(self.context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT") ==  "IS_HOME_MAP_FRAGMENT")     {
                // The map is a nullable static, so nothing changes on screen if it is not set; the
                // saved preference still applies.
                RealTimeTrackingFragment.map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }

            // The two checks read the same single value, so at most one map is updated, and any
            // other stored value updates neither.
            if (LocationPrefs.fromContext(self.context).prefs.getString("MEP_TYPE_CONTEXT", "IS_HOME_MAP_FRAGMENT") ==  "IS_CIRCLE_ACTIVITY")     {
                MyApplication.groupActivity.googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            }
        }
    }
}

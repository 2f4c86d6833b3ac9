/*
 * Routes clicks from many screens through one View.OnClickListener. Each branch casts owner to the
 * type its kind expects and calls into that screen, so the caller must pair a matching owner with
 * each kind. Most branches close a screen, go back or open another screen. Kind 4 checks the
 * network and the text before it sends a chat message. Kind 7 writes a preference and sets four
 * radio buttons.
 */
package app.clicks

import adapters.ChatFriendAdapter
import adapters.FriendListAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.location.LocationPrefs
import app.location.MapTypeDialog
import app.ui.FriendsFragment
import app.ui.OnboardingFirstFragment
import app.ui.SavedPlacesFragment
import app.ui.UnvisibleFriendFragment
import com.google.gson.Gson
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddSaveLocationActivity
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.GroupCodeActivity
import com.jalravia.mytracker.activity.IntroActivity
import com.jalravia.mytracker.activity.JoinGroupActivity
import com.jalravia.mytracker.activity.LanguageActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.NearByLocationActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SavedPlacesActivity
import com.jalravia.mytracker.activity.SavedPlacesListActivity
import com.jalravia.mytracker.activity.SettingsActivity

/**
 * One listener serves many screens. The kind value picks the branch and fixes the type owner must
 * have, and a mismatch throws ClassCastException only when the view is clicked. Values 0 to 17
 * each have a branch, and any other value treats owner as a MapTypeDialog.
 */
class ClickHandler(
    val owner: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * The view v is never read. Only owner and kind decide what happens, so one instance can be
     * set on several views with the same effect.
     */
    override fun onClick(v: View) {
        when (kind) {
            // SearchFragment is the interface in this package, so any class that implements it can
            // be the owner of this branch.
            0 -> (owner as SearchFragment).let { fragment ->
                fragment.searchEditText?.let { editText ->
                    editText.text?.clear()
                    // The search refreshes only when the edit text exists, because a null field
                    // skips both the clear and the refresh.
                    fragment.refreshSearch()
                }
            }

            // Back is passed to the activity's own onBackPressed, so any back handling the
            // activity adds also runs. Kind 2 instead calls finish.
            1 -> (owner as AddSaveLocationActivity).let { activity ->
                activity.onBackPressed()
            }

            // finish closes the screen directly, without going through back handling.
            2 -> (owner as ConnectedFriendsActivity).let { activity ->
                activity.finish()
            }

            3 -> (owner as GroupActivity).let { activity ->
                activity.onBackPressed()
            }

            // Example: on validated Wi-Fi with the text hi, the message is sent and the field is
            // cleared. On Wi-Fi that is not validated yet, or on ethernet, the no-internet dialog
            // shows instead.
            4 -> (owner as GroupChatActivity).let { activity ->
                val isWifi =
                    (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .let { cm ->
                            cm.activeNetwork?.let { net -> cm.getNetworkCapabilities(net) }
                                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                ?: false
                        }
                // On Wi-Fi, sending needs a network that has both internet capability and
                // validation. On any other network, a cellular transport alone is enough.
                if (isWifi) {
                    // The capabilities are read again rather than reused, so hasNet checks the
                    // Wi-Fi transport once more together with internet and validation.
                    val hasNet =
                        (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                            .let { cm ->
                                cm.activeNetwork?.let { net ->
                                    cm.getNetworkCapabilities(net)?.let { caps ->
                                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                                                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                    }
                                } ?: false
                            }
                    if (hasNet) {
                        // Text that is empty or only whitespace shows a toast and returns early,
                        // so nothing is sent and the field keeps its content.
                        if (activity.binding.editText.text.trim().isEmpty() ||
                            activity.binding.editText.text.trim().isBlank()
                        ) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.please_enter_text),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // The untrimmed text is sent first and the field is cleared only
                        // afterwards, because clearing it first would leave nothing to read.
                        activity.sendMessage(activity.binding.editText.text.toString())
                        activity.binding.editText.setText("")
                    } else {
                        // Every network failure ends in the no-internet dialog, and the field is
                        // not cleared, so the text stays there for a retry.
                        activity.showNoInternetDialog()
                    }
                } else {
                    // netCaps is null when there is no active network, which falls through to the
                    // no-internet dialog.
                    val netCaps =
                        (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                            .let { cm -> cm.getNetworkCapabilities(cm.activeNetwork) }
                    // Only a cellular transport passes here. Any other network, such as ethernet,
                    // gets the no-internet dialog.
                    if (netCaps != null && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // This is the same empty-text check as on Wi-Fi, so whitespace-only input
                        // is never sent over cellular either.
                        if (activity.binding.editText.text.trim().isEmpty() ||
                            activity.binding.editText.text.trim().isBlank()
                        ) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.please_enter_text),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // Unlike the Wi-Fi path, this path does not check cellular for internet
                        // capability or validation before it sends.
                        activity.sendMessage(activity.binding.editText.text.toString())
                        activity.binding.editText.setText("")
                    } else {
                        activity.showNoInternetDialog()
                    }
                }
            }

            // Like kind 2, this finishes the screen without going through back handling.
            5 -> (owner as GroupCodeActivity).let { activity ->
                activity.finish()
            }

            // openMainOnFinish is read at click time. MainActivity starts only when the flag is
            // set; otherwise finishing returns to whatever screen lies below.
            6 -> (owner as JoinGroupActivity).let { activity ->
                if (activity.openMainOnFinish) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
                // finish runs in both cases, after the start call, so the new screen has already
                // been requested when this one closes.
                activity.finish()
            }

            // Example: with satellite checked before the tap, MAP_TYPE becomes default, satellite
            // is unchecked and default is checked.
            7 -> (owner as MapTypeActivity).let { activity ->
                LocationPrefs.getInstance(activity).putString("MAP_TYPE", "default")
                // Each radio button is set by hand so that only "default" stays checked, matching
                // the value just stored under MAP_TYPE.
                activity.binding.defaultMapRadio.isChecked = true
                activity.binding.satelliteMapRadio.isChecked = false
                activity.binding.terrainMapRadio.isChecked = false
                activity.binding.hybridMapRadio.isChecked = false
            }

            // hideCategoryList is a static member that takes the activity as an argument, so the
            // owner is passed to it and not used as the receiver.
            8 -> NearByLocationActivity.hideCategoryList(owner as NearByLocationActivity)

            // No action for this view
            9 -> owner as RealTimeLocationActivity

            10 -> (owner as SavedPlacesListActivity).let { activity ->
                MyApplication.instance.logEvent(
                    Bundle(),
                    "saved_location_click_create"
                )
                // Gson converts savedPlaces to JSON at click time, so the next screen gets the
                // list as it was at that moment. A null list would be sent as the text null.
                Intent(
                    activity,
                    SavedPlacesActivity::class.java
                ).also {
                    // The saved places travel as one Gson JSON string extra, which the receiving
                    // screen has to parse with the same shape.
                    it.putExtra("savedPlacesList", Gson().toJson(activity.savedPlaces))
                    activity.startActivity(it)
                }
            }

            11 -> (owner as SettingsActivity).let { activity ->
                Intent(activity, LanguageActivity::class.java).apply {
                    // This flag tells LanguageActivity that it was opened from settings.
                    putExtra("isFromSettings", true)
                    // startActivity is called inside apply, where this is the intent being built.
                    activity.startActivity(this)
                }
            }

            // Kinds 12 and 13 each close a dialog that is a property of an adapter rather than of
            // a screen.
            12 -> (owner as ChatFriendAdapter).internetDialog.dismiss()

            13 -> (owner as FriendListAdapter).deleteDialog.dismiss()

            // Kinds 14 and 17 do no work of their own. Each calls the fragment's own
            // check-and-load method.
            14 -> (owner as FriendsFragment).let { fragment ->
                fragment.checkConnectionAndLoad()
            }

            // The same tap is logged twice under two event names, once through the Analytics
            // helper and once through MyApplication.
            15 -> (owner as OnboardingFirstFragment).let { fragment ->
                app.analytics.Analytics.logEvent(MyApplication.instance, "onboarding_1_click_next")
                MyApplication.instance.logEvent(
                    Bundle(),
                    "OnBoarding_One_Screen_Next_Click"
                )
                // requireActivity throws if the fragment is detached, and the cast requires the
                // host to be IntroActivity. Item 1 is the second page of the pager.
                val act = fragment.requireActivity()
                (act as IntroActivity).binding!!.viewPager.currentItem = 1
            }

            // requireContext throws an IllegalStateException if the fragment is not attached. The
            // new screen is started from the fragment, not from its activity.
            16 -> (owner as UnvisibleFriendFragment).let { fragment ->
                MyApplication.instance.logEvent(
                    Bundle(),
                    "button_add_unvisible_click"
                )
                val intent = Intent(
                    fragment.requireContext(),
                    ConnectedFriendsActivity::class.java
                )
                fragment.startActivity(intent)
            }

            17 -> (owner as SavedPlacesFragment).let { fragment ->
                fragment.checkInternetAndLoad()
            }

            else -> (owner as MapTypeDialog).dialog.dismiss()
        }
    }
}

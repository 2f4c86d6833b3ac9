/*
 * Serves as a single click listener for many screens, choosing its action by clickType and casting
 * target to the type that case expects. The two values must be paired at construction: a target of
 * another type throws ClassCastException on click, and any clickType outside 0 to 13 treats target
 * as an AlertDialog to dismiss. The actions include closing screens and dialogs, copying a group
 * code, opening a share chooser, and navigating from the main and tracking screens after checks.
 * Two cases debounce repeated taps with a timestamp held on the target activity.
 */
package app.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.EditGroupActivity
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.GroupCodeActivity
import com.jalravia.mytracker.activity.JoinGroupActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SavedPlacesListActivity
import com.jalravia.mytracker.activity.SettingsActivity
import adapters.ChatFriendAdapter
import app.ui.FriendsChatFragment
import app.ui.GroupsFragment
import app.ui.UnvisibleFriendFragment
import app.ui.RealTimeTrackingFragment
import app.analytics.Analytics
import app.location.LocationHelper
import app.location.NetworkUtils
import java.util.ArrayList

class ViewClickListener(private val target: Any, private val clickType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickType) {
            0 -> (target as AddZoneActivity).run { onBackPressed() }
            1 -> (target as ChatMessageActivity).internetDialog.dismiss()
            2 -> (target as EditGroupActivity).finish()
            3 -> (target as FriendRequestActivity).finish()
            4 -> (target as GroupCodeActivity).run {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The code is taken from the tvCircleCode text as shown on screen, under the clip
                // label circle_code.
                val clip = ClipData.newPlainText("circle_code", binding.tvCircleCode.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, getString(R.string.code_copied), Toast.LENGTH_SHORT).show()
            }
            5 -> (target as JoinGroupActivity).run {
                // elapsedRealtime is monotonic, so clock changes cannot defeat the one second
                // guard. Example: taps at 5000 and 5600 ms differ by 600, so the second one
                // returns early. The timestamp stays at 5000, so a tap at 6100 passes.
                if (SystemClock.elapsedRealtime() - timestamp < 1000) {
                    return
                } else {
                    timestamp = SystemClock.elapsedRealtime()
                }

                // The message is the share_txt string, a newline, then the app's store listing
                // address built from packageName.
                val shareMessage = String.format(
                    "%s\nhttps://play.google.com/store/apps/details?id=%s",
                    resources.getString(R.string.share_txt),
                    packageName
                )
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareMessage)
                }

                // Each of these twelve packages gets its own targeted intent. They are passed as
                // EXTRA_INITIAL_INTENTS, so the chooser lists them ahead of the targets it finds
                // for the untargeted intent.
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

                val intents = ArrayList<Intent>()

                for (pkg in packages) {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareMessage)
                        `package` = pkg
                    }
                    intents.add(shareIntent)
                }

                val chooserIntent = Intent.createChooser(intent, "Share via")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())

                startActivity(chooserIntent)
            }
            6 -> (target as MainActivity).run {
                // The timestamp is updated before the checks below, so a tap that fails a check
                // still blocks another tap for one second.
                if (SystemClock.elapsedRealtime() - lastActionTime < 1000) {
                    return
                }
                lastActionTime = SystemClock.elapsedRealtime()
                Analytics.logEvent(MyApplication.instance, "home_click_saved_places")
                // Checks run in order: background location permission, then network, then GPS. The
                // first failure shows its prompt or toast and returns, so later checks and
                // navigation do not run.
                if (!checkPermissions(backgroundPermissions)) {
                    showLocationPermissionDialog()
                    return
                }
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.try_again_json, Toast.LENGTH_SHORT).show()
                    return
                }
                if (!LocationHelper.isGpsEnabled(this@run)) {
                    LocationHelper.showGpsDialog(this@run)
                    return
                }
                // The own code is stored as trackedCode before opening the saved places screen.
                MyApplication.instance.trackedCode = myCode
                // The openFragment extra carries savePlaceFragment for RealTimeLocationActivity,
                // and the launch goes through the activity's startIntentWithAd.
                val intent = Intent(this, RealTimeLocationActivity::class.java)
                intent.putExtra("openFragment", "savePlaceFragment")
                startIntentWithAd(intent)
            }
            7 -> (target as SavedPlacesListActivity).finish()
            8 -> (target as SettingsActivity).run { startActivity(Intent(this, MapTypeActivity::class.java)) }
            9 -> (target as ChatFriendAdapter).internetDialog.dismiss()
            10 -> (target as FriendsChatFragment).run { requireContext().startActivity(Intent(requireContext(), CreateNewAccountActivity::class.java)) }
            11 -> (target as GroupsFragment).deleteDialog.dismiss()
            12 -> (target as UnvisibleFriendFragment).handleClick()
            13 -> (target as RealTimeTrackingFragment).run {
                // The event is logged before any check, so every tap is counted, including taps
                // that only show a toast.
                Analytics.logEvent(MyApplication.instance,"button_direct_click")
                // When trackedCode equals myCode, no directions open. The user is asked to select a
                // friend, or to add one if `friends` is empty.
                if (MyApplication.instance.trackedCode == myCode) {
                    if (friends.isNotEmpty()) {
                        Toast.makeText(mContext, resources.getString(R.string.please_select_friend), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(mContext, resources.getString(R.string.please_add_friend), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    try {
                        // selectedPosition indexes friends; an out-of-range index or any other
                        // exception is caught and only printed. When tracking is on but
                        // selectedLocation is null, the tap does nothing visible.
                        if (friends[adapter.selectedPosition].isTracking) {
                            if (selectedLocation != null) {
                                openDirections()
                            }
                        } else {
                            Toast.makeText(context, resources.getString(R.string.you_can_not_see_location_because_location_share_is_off), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> (target as AlertDialog).dismiss()
        }
    }
}

/*
 * Sends clicks from many screens through one listener. The action number picks a branch, and
 * target is cast to the type that branch needs, so a mismatched pair throws ClassCastException on
 * click. Most branches close a screen or navigate. Action 3 saves the hybrid map type, action 4
 * copies an address, and action 6 shares a code. Any number outside 0 to 8 pops the back stack of
 * a StartFragment's activity.
 */
package app.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import app.location.LocationPrefs
import app.ui.StartFragment
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.HelpUsNewActivity
import com.jalravia.mytracker.activity.InformationGuideQuestion
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.SavedPlacesActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.jalravia.mytracker.activity.ShareMySecurityCodeActivity
import com.jalravia.mytracker.activity.ZoneAlertActivity
import com.jalravia.mytracker.activity.ZoneLocateActivity

// Shared click handler; action selects which screen's handler runs on target.
class ViewClickDispatcher(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> (target as CreateNewAccountActivity).onBackPressed()

            1 -> (target as GroupChatActivity).internetDialog.dismiss()

            // Opens the information guide with the MySecurityCode extra, whose value is the same
            // text as its key.
            2 -> {
                val activity = target as HelpUsNewActivity
                activity.startActivity(Intent(activity, InformationGuideQuestion::class.java).apply {
                    putExtra("MySecurityCode", "MySecurityCode")
                })
            }

            3 -> {
                val activity = target as MapTypeActivity
                // The preference is written first, then all four radios are set by hand so that
                // only hybrid stays checked.
                LocationPrefs.fromContext(activity).putString("MAP_TYPE", "hybrid")
                with(activity.binding) {
                    defaultMapRadio.isChecked = false
                    satelliteMapRadio.isChecked = false
                    terrainMapRadio.isChecked = false
                    hybridMapRadio.isChecked = true
                }
            }

            4 -> {
                val activity = target as SavedPlacesActivity
                // Throttles copying with the monotonic elapsed clock: with the last copy at 5000
                // ms, a click at 5600 ms is ignored and one at 6000 ms is accepted.
                if (SystemClock.elapsedRealtime() - activity.timestamp >= 1000L) {
                    // The timestamp moves only on accepted clicks, so ignored taps do not extend
                    // the waiting window.
                    activity.timestamp = SystemClock.elapsedRealtime()
                    val text = activity.binding.tvAddress.text.toString()
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Address", text))
                    Toast.makeText(activity, R.string.address_copied, Toast.LENGTH_SHORT).show()
                }
            }

            5 -> (target as SettingsActivity).finish()

            6 -> ShareMySecurityCodeActivity.shareCode(target as ShareMySecurityCodeActivity)

            7 -> (target as ZoneAlertActivity).onBackPressed()

            8 -> {
                val activity = target as ZoneLocateActivity
                // onBackPressed runs first; then MainActivity is started if the screen came from a
                // notification, and finish runs in either case.
                activity.onBackPressed()
                if (activity.isFromNotification) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
                activity.finish()
            }

            else -> {
                val fragment = target as StartFragment
                // Pops the hosting activity's fragment back stack; the pop is queued rather than
                // done at once.
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }
}

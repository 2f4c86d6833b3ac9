/*
 * One listener class serves two unrelated screens. kind picks both the branch and the type target
 * is cast to, so a wrong pairing fails with a ClassCastException only on click.
 */
package app.clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.qtonz.locationgps.phonetracker.R

/**
 * A click listener chosen by [kind]: 8 opens the add-friend screen from the live map, any other kind
 * opens the privacy policy from the settings.
 */
class AddFriendOrPrivacyClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            8 -> (target as RealTimeLocationActivity).apply {
                // The add menu is toggled for the current tab before the new screen starts. From
                // here the isEdit extra is always false.
                toggleAddMenu(selectedTab)
                startActivity(Intent(this, CreateNewAccountActivity::class.java).putExtra("isEdit", false))
            }

            // Privacy policy page.
            else -> (target as SettingsActivity).apply {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
            }
        }
    }
}

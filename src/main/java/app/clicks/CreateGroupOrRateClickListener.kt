/*
 * Serves three screens from one listener class. kind picks both the branch and the type target is
 * cast to, so a wrong pair throws only on click. Every unknown kind reaches the settings branch.
 */
package app.clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.CreateNewGroupActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity

/**
 * A click listener chosen by [kind]: 1 goes back from the chat screen, 7 opens group creation from
 * the live map, any other kind opens this app's store page from the settings (rate us).
 */
class CreateGroupOrRateClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as ChatMessageActivity).onBackPressed()

            7 -> (target as RealTimeLocationActivity).apply {
                toggleAddMenu(selectedTab)
                startActivity(Intent(this, CreateNewGroupActivity::class.java))
            }

            // Rate us: this app's store page.
            else -> (target as SettingsActivity).apply {
                // packageName is read from the settings activity at click time, so the store link
                // names this app's own package.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }
}

/*
 * Casts target to the type that kind requires and performs one action per kind. Any kind other
 * than 1, 8, 9 and 10 does nothing on click, unlike the sibling listeners, whose else branch
 * always acts.
 */
package app.clicks

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.FeedbackActivity
import com.jalravia.mytracker.activity.HelpUsNewActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity

/**
 * A click listener chosen by [kind]: 1 closes the chat screen's no-internet dialog, 8 opens the
 * how-to guides from the live map, 9 opens feedback from the settings, 10 dismisses a dialog.
 */
class HelpOrFeedbackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as ChatMessageActivity).internetDialog.dismiss()
            8 -> (target as RealTimeLocationActivity).let { it.startActivity(Intent(it, HelpUsNewActivity::class.java)) }
            9 -> (target as SettingsActivity).let { it.startActivity(Intent(it, FeedbackActivity::class.java)) }
            // Kind 10 accepts any Dialog, so the listener closes whichever dialog it was given.
            10 -> (target as Dialog).dismiss()
        }
    }
}

package app.ui

import android.view.View

/**
 * Set on a list fragment's full-screen no-internet panel (kind 1 GroupsChatFragment, kind 2
 * ZoneAlertFragment): it takes the taps on the panel so the list beneath gets none. The retry
 * itself is the panel's button.
 */
class NoInternetClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

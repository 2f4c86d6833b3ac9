package app.callback

import androidx.fragment.app.FragmentManager
import com.jalravia.mytracker.activity.RealTimeLocationActivity

// Listener to detect back stack changes and reset the selection flag
class RealTimeLocationBackStackListener(
    private val activity: RealTimeLocationActivity
) : FragmentManager.OnBackStackChangedListener {

    // Called when fragment back stack changes
    override fun onBackStackChanged() {
        // Reset selection flag to false
        activity.isSelectedFlag = false
    }
}

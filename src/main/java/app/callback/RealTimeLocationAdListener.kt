package app.callback

import com.google.android.gms.ads.LoadAdError
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import app.callback.AdCallback

// Listener for ads in the RealTimeLocationActivity
class RealTimeLocationAdListener(
    private val activity: RealTimeLocationActivity
) : AdCallback() {

    // Called when an ad fails to load
    override fun onAdFailedToLoad(error: LoadAdError) {
        // Remove ad views in case of failure
        activity.binding.frBanner.removeAllViews()
    }
}

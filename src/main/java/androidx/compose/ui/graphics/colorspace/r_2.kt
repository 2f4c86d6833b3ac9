package androidx.compose.ui.graphics.colorspace

import app.ads.AdManager
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.vungle.warren.utility.e_2

/**
 * A paid-event listener, chosen by [kind]. Kind 1 ([target] the AdManager): the interstitial on
 * screen earned revenue; it is reported as InterstitialPaidListener reports it.
 */
class r_2(val target: Any, val kind: Int) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        when (kind) {
            1 -> {
                val manager = target as AdManager
                val ad = manager.interstitialAd ?: return
                e_2.q(manager.appContext, adValue, ad.adUnitId, ad.responseInfo?.mediationAdapterClassName)
                manager.placementId?.let { e_2.r(adValue, ad.adUnitId, it) }
            }
        }
    }
}

/*
 * A paid-event listener that ignores the event for any kind other than 1.
 */
package app.ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * A paid-event listener, chosen by [kind]. Kind 1 ([target] the AdManager): the interstitial on
 * screen earned revenue; it is reported as InterstitialPaidListener reports it.
 */
class ShownInterstitialPaidListener(val target: Any, val kind: Int) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        when (kind) {
            1 -> {
                val manager = target as AdManager
                // If the interstitial is already gone, nothing is reported.
                val ad = manager.interstitialAd ?: return
                AdAnalytics.logPaidImpression(manager.appContext, adValue, ad.adUnitId, ad.responseInfo?.mediationAdapterClassName)
                // The placement line is logged only when the manager has a placementId.
                manager.placementId?.let { AdAnalytics.logPlacementRevenue(adValue, ad.adUnitId, it) }
            }
        }
    }
}

/*
 * Reports paid events of an interstitial; AdManager.loadInterstitial attaches this listener at
 * load time, and AdManager.showInterstitial later replaces it. The impression report uses the
 * loading context with the ad's own unit id and adapter. Placement revenue follows only while the
 * manager has a placementId.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final AdManager manager;
    public final Context context;
    public final InterstitialAd interstitialAd;

    public InterstitialPaidListener(AdManager manager, Context context, InterstitialAd interstitialAd) {
        this.manager = manager;
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String adUnitId = interstitialAd.getAdUnitId();
        // Response info is read when the event arrives, after the ad has loaded.
        String mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
        AdAnalytics.logPaidImpression(context, adValue, adUnitId, mediationAdapterClassName);
        if (manager.placementId != null) {
            AdAnalytics.logPlacementRevenue(adValue, interstitialAd.getAdUnitId(), manager.placementId);
        }
    }
}

/*
 * Reports each paid event of a banner. Every event goes to AdAnalytics.logPaidImpression with the
 * ad unit and mediation adapter, and a placement revenue report follows when the manager has a
 * placementId at that moment.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

public final class BannerPaidListener implements OnPaidEventListener {
    public final BannerAdListener listener;
    public final AdView adView;

    public BannerPaidListener(BannerAdListener listener, AdView adView) {
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // AdValue is in micros, so 1500 means 0.0015 of the currency unit.
        Log.d("Demo-Labs", "OnPaidEvent banner:" + adValue.getValueMicros());
        AdManager manager = listener.manager;
        AdAnalytics.logPaidImpression(manager.appContext, adValue, adView.getAdUnitId(), adView.getResponseInfo().getMediationAdapterClassName());

        // The placement id is read for each event, so a change on the manager applies to the next
        // event.
        if (manager.placementId != null) {
            AdAnalytics.logPlacementRevenue(adValue, adView.getAdUnitId(), manager.placementId);
        }
    }
}

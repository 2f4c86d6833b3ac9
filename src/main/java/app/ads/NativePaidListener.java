package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativePaidListener implements OnPaidEventListener {
    public final AdManager manager;
    public final Context context;
    public final String adUnitId;
    public final NativeAd nativeAd;

    public NativePaidListener(AdManager manager, Context context, String adUnitId, NativeAd nativeAd) {
        this.manager = manager;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    /**
     * Every paid event goes to AdAnalytics.logPaidImpression. The AdAnalytics.logPlacementRevenue report is made only when the manager has a
     * placement id at the moment the event arrives.
     */
    @Override
    public void onPaidEvent(AdValue value) {
        String mediationAdapterClassName = nativeAd.getResponseInfo().getMediationAdapterClassName();
        AdAnalytics.logPaidImpression(context, value, adUnitId, mediationAdapterClassName);
        String placementId = manager.placementId;
        if (placementId != null) {
            AdAnalytics.logPlacementRevenue(value, adUnitId, placementId);
        }
    }
}

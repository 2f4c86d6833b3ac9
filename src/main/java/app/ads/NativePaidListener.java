package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.vungle.warren.utility.e_2;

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
     * Every paid event goes to e_2.q. The e_2.r report is made only when the manager has a
     * placement id at the moment the event arrives.
     */
    @Override
    public void onPaidEvent(AdValue value) {
        String mediationAdapterClassName = nativeAd.getResponseInfo().getMediationAdapterClassName();
        e_2.q(context, value, adUnitId, mediationAdapterClassName);
        String placementId = manager.placementId;
        if (placementId != null) {
            e_2.r(value, adUnitId, placementId);
        }
    }
}

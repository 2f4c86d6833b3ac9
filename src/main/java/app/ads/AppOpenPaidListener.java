package app.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenPaidListener implements OnPaidEventListener {
    public final AdState adState;
    public final AppOpenAd appOpenAd;

    public AppOpenPaidListener(AdState adState, AppOpenAd appOpenAd) {
        this.adState = adState;
        this.appOpenAd = appOpenAd;
    }

    /**
     * Only the AdAnalytics.logPaidImpression report is made here. There is no placement id check and no second report.
     */
    @Override
    public void onPaidEvent(AdValue adValue) {
        AdAnalytics.logPaidImpression(adState.application.getApplicationContext(), adValue, appOpenAd.getAdUnitId(),
                appOpenAd.getResponseInfo().getMediationAdapterClassName());
    }
}

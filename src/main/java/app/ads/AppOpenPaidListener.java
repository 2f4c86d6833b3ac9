package app.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.vungle.warren.utility.e_2;

public final class AppOpenPaidListener implements OnPaidEventListener {
    public final AdState adState;
    public final AppOpenAd appOpenAd;

    public AppOpenPaidListener(AdState adState, AppOpenAd appOpenAd) {
        this.adState = adState;
        this.appOpenAd = appOpenAd;
    }

    /**
     * Only the e_2.q report is made here. There is no placement id check and no second report.
     */
    @Override
    public void onPaidEvent(AdValue adValue) {
        e_2.q(adState.application.getApplicationContext(), adValue, appOpenAd.getAdUnitId(),
                appOpenAd.getResponseInfo().getMediationAdapterClassName());
    }
}

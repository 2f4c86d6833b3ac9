/*
 * Keeps AdState's appOpenShowing in step with the ad on screen; AppOpenManager checks this flag
 * before showing another ad.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ads.AppOpenManager;

/**
 * Events of the app-open ad on screen: a dismissed or failed ad is dropped and the next one is
 * requested.
 */
public final class AdFullScreenCallback extends FullScreenContentCallback {
    public final AdState state;

    public AdFullScreenCallback(AdState state) {
        this.state = state;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        state.appOpenShowing = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        state.appOpenShowing = false;
        state.appOpenAd = null;
        AppOpenManager.getInstance().fetchAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Unlike dismissal, a failed show does not fetch a new ad. The next ON_START finds
        // appOpenAd null and starts the load then.
        state.appOpenShowing = false;
        state.appOpenAd = null;
    }
}

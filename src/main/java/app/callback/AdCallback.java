/*
 * A no-op base class, so a subclass overrides only the events it needs. Each entry point reaches
 * its alias methods only through its own body. A subclass that overrides an entry point without
 * calling super therefore stops those aliases from firing.
 */
package app.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.model.AdSlot;

/**
 * The one callback of every ad request; each event is a no-op unless overridden. AdManager fires
 * onLoadFailed, onShowFailed, onAdClosed, onNextAction and onNativeAdLoaded; by default each of
 * them passes the event on to the other names callers override for it.
 */
public class AdCallback {
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdLoaded(AdSlot slot) {
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
        onAdLoaded(nativeAd);
    }

    public void onAdLoaded(NativeAd nativeAd) {
    }

    public void onLoadFailed(LoadAdError error) {
        // Both failure names get the same error, in this order, so a subclass that overrides both
        // handles one failure twice.
        onAdFailedToLoad(error);
        onAdLoadFailed(error);
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoadFailed(LoadAdError error) {
    }

    public void onShowFailed(AdError error) {
        onAdFailedToShow(error);
        onAdShowFailed(error);
    }

    public void onAdFailedToShow(AdError error) {
    }

    public void onAdShowFailed(AdError error) {
    }

    public void onAdClosed() {
        onAdDismissed();
    }

    public void onAdDismissed() {
    }

    /** No ad is shown (any more): the caller goes on. */
    public void onNextAction() {
        // showAdThenStart runs before onAdNotLoaded, so a subclass that uses both sees them in
        // that order.
        showAdThenStart();
        onAdNotLoaded();
    }

    public void showAdThenStart() {
    }

    public void onAdNotLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}

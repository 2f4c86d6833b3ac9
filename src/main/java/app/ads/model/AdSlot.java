/*
 * Pairs an interstitial with a showing flag that callers set and clear themselves.
 */
package app.ads.model;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * A loaded interstitial kept for later, with whether it is on screen now.
 */
public final class AdSlot {
    public final InterstitialAd interstitialAd;
    public boolean showing;

    /**
     * showing starts false, so a new slot holding a non-null ad is not skipped.
     */
    public AdSlot(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public boolean isShowing() {
        return showing;
    }

    /** True when there is nothing to show: no ad, or it is already on screen. */
    public boolean shouldSkip() {
        return interstitialAd == null || showing;
    }

    /**
     * Gives exactly the same answer as shouldSkip.
     */
    public boolean shouldSkipAd() {
        return shouldSkip();
    }
}

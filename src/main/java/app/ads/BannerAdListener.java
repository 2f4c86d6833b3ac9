/*
 * Handles one banner AdView's events for AdManager.loadBanner. Clicks are reported and passed on;
 * a failure hides the container and shimmer and tells the callback. A successful load shows the
 * container and attaches a BannerPaidListener. The manager reference is read for trackClicks and
 * appContext at the time of each event.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.callback.AdCallback;

public final class BannerAdListener extends AdListener {
    public final AdManager manager;
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout container;
    public final AdCallback callback;
    public final AdView adView;
    public final String adUnitId;

    public BannerAdListener(AdManager manager, ShimmerFrameLayout shimmerLayout, FrameLayout container, AdCallback callback, AdView adView, String adUnitId) {
        this.manager = manager;
        this.shimmerLayout = shimmerLayout;
        this.container = container;
        this.callback = callback;
        this.adView = adView;
        this.adUnitId = adUnitId;
    }

    /**
     * The click is reported through AdAnalytics.logAdClick before the callback is told.
     */
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (manager.trackClicks) {
            AdState.getInstance().adClicked = true;
        }
        AdAnalytics.logAdClick(manager.appContext, adUnitId);
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    /**
     * On failure, both the container and the shimmer are hidden.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        shimmerLayout.stopShimmer();
        // Set to GONE rather than hidden, so after a failure the banner slot takes no layout
        // space.
        container.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        if (callback != null) {
            callback.onLoadFailed(error);
        }
    }

    /**
     * On success, the shimmer is hidden and the container shown. The callback
     * gets no load event here.
     */
    @Override
    public void onAdLoaded() {
        // Response info is read only on a successful load, when the SDK has filled it in.
        Log.d("Demo-Labs", "Banner adapter class name: " + adView.getResponseInfo().getMediationAdapterClassName());
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // The paid listener is attached only after a successful load, so a failed request reports
        // no revenue.
        adView.setOnPaidEventListener(new BannerPaidListener(this, adView));
    }
}

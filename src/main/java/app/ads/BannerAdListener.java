package app.ads;

import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.vungle.warren.utility.e_2;

import app.callback.AdCallback;

/**
 * Switches one banner between the shimmer placeholder and its container.
 */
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
     * The click is reported through e_2.o before the callback is told.
     */
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (manager.trackClicks) {
            AdState.getInstance().adClicked = true;
        }
        e_2.o(manager.appContext, adUnitId);
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    /**
     * On failure, both the container and the shimmer are hidden (8 is View.GONE).
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
        shimmerLayout.stopShimmer();
        container.setVisibility(8);
        shimmerLayout.setVisibility(8);
        if (callback != null) {
            callback.onLoadFailed(error);
        }
    }

    /**
     * On success, the shimmer is hidden and the container shown (0 is View.VISIBLE). The callback
     * gets no load event here.
     */
    @Override
    public void onAdLoaded() {
        Log.d("Demo-Labs", "Banner adapter class name: " + adView.getResponseInfo().getMediationAdapterClassName());
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(8);
        container.setVisibility(0);
        // Paid events are tracked only once the banner has loaded.
        adView.setOnPaidEventListener(new BannerPaidListener(this, adView));
    }
}

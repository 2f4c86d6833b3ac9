/*
 * Wraps a caller's AdCallback for one native ad slot. It passes every event on and also takes care
 * of the slot's views. On a load, the caller is told first, then AdManager fills the frame using
 * layoutId. On a failure, the shimmer placeholder is stopped and hidden before the caller hears
 * about it. Clicks and impressions go straight through. All six inputs are final and fixed at
 * construction.
 */
package nativeads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdManager;
import app.callback.AdCallback;

/**
 * A native ad requested for one frame: a loaded ad is handed to the callback and shown in the
 * frame with the given layout; a failed load takes the shimmer away and tells the callback.
 */
public final class NativeAdRequest extends AdCallback {
    public final AdManager manager;
    public final AdCallback callback;
    public final int layoutId;
    public final Activity activity;
    public final FrameLayout frame;
    public final ShimmerFrameLayout shimmer;

    public NativeAdRequest(AdManager manager, AdCallback callback, int layoutId, Activity activity,
                           FrameLayout frame, ShimmerFrameLayout shimmer) {
        this.manager = manager;
        this.callback = callback;
        this.layoutId = layoutId;
        this.activity = activity;
        this.frame = frame;
        this.shimmer = shimmer;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        callback.onNativeAdLoaded(nativeAd);
        // The same activity, frame and shimmer given at construction are used, so one request
        // serves exactly one slot.
        manager.populateNativeAdView(activity, nativeAd, frame, shimmer, layoutId);
    }

    @Override
    public void onLoadFailed(LoadAdError error) {
        shimmer.stopShimmer();
        // GONE removes the placeholder from layout. The frame itself is left as it is.
        shimmer.setVisibility(android.view.View.GONE);
        callback.onLoadFailed(error);
    }

    @Override
    public void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public void onAdImpression() {
        callback.onAdImpression();
    }
}

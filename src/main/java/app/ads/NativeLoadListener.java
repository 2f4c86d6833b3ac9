/*
 * Receives each native ad that AdManager.loadNative loads, passes it to the caller's callback, and
 * then attaches a NativePaidListener with the same context and ad unit id.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import app.callback.AdCallback;

public final class NativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager manager;
    public final AdCallback callback;
    public final Context context;
    public final String adUnitId;

    public NativeLoadListener(AdManager manager, AdCallback callback, Context context, String adUnitId) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // callback is used without a null check, so loadNative must be given a non-null callback.
        callback.onNativeAdLoaded(nativeAd);
        nativeAd.setOnPaidEventListener(new NativePaidListener(manager, context, adUnitId, nativeAd));
    }
}

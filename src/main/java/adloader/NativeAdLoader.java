/*
 * One shared entry point for native ads: each request, with its activity and ad unit id, is passed
 * on to AdManager's singleton.
 */
package adloader;

import android.app.Activity;

import app.ads.AdManager;
import nativeads.NativeAdRequest;

/**
 * Starts the native ad requests that carry their own frame (NativeAdRequest).
 */
public final class NativeAdLoader {
    private static NativeAdLoader instance;

    /**
     * Built lazily on first use, and the same object is returned after that.
     */
    public static NativeAdLoader getInstance() {
        if (instance == null) instance = new NativeAdLoader();
        return instance;
    }

    public void loadNative(Activity activity, String adUnitId, NativeAdRequest request) {
        AdManager.getInstance().loadNative(activity, adUnitId, request);
    }
}

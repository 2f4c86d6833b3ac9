/*
 * Stand-in for the Google Mobile Ads SDK (not served here): why an ad did not load. Every load of
 * this stand-in ends with noFill(): no ad is served here.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public ResponseInfo getResponseInfo() { return null; }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Delivers a result later on the main thread, as the SDK does. */
    static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    /** For the other packages of this stand-in. */
    public static void postNoFill(java.util.function.Consumer<LoadAdError> callback) {
        post(() -> callback.accept(noFill()));
    }
}

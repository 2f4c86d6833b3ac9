/*
 * Runs SPLASH_TIMEOUT after the splash load starts, unless a show or a load failure has removed it
 * first. It sets timedOut so SplashAdListener drops any later result. It then shows a stored ad,
 * or, with none, sends the caller on.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.callback.AdCallback;
import androidx.activity.ComponentActivity;

public final class SplashTimeoutTask implements Runnable {
    public final AdManager manager;
    public final boolean showIfReady;
    public final Context context;
    public final AdCallback callback;

    public SplashTimeoutTask(AdManager manager, Context context, AdCallback callback) {
        this.manager = manager;
        this.showIfReady = true;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Set first, so any SplashAdListener event after this point is dropped.
        manager.timedOut = true;
        Log.d("TagIns", "Handler timeOut ");
        if (manager.interstitialAd != null) {
            if (showIfReady) {
                Log.d("TagIns", "Handler timeOut showSplashIfReady");
                manager.showInterstitial((ComponentActivity) context, callback);
            } else {
                Log.d("TagIns", "Handler timeOut onAdSplashReady");
            }
        } else if (callback != null) {
            Log.d("TagIns", "dListener != null");
            // With no ad, the caller moves on; with a null callback, there is nothing more to do.
            callback.onNextAction();
        }
    }
}

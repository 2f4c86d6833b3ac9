/*
 * Runs SPLASH_DELAY after the splash load starts. An ad that has already loaded is shown now;
 * otherwise delayElapsed is set, so SplashAdListener shows the ad as soon as it arrives.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.callback.AdCallback;
import androidx.activity.ComponentActivity;

public final class SplashDelayTask implements Runnable {
    public final AdManager manager;
    public final boolean showIfReady;
    public final Context context;
    public final AdCallback callback;

    public SplashDelayTask(AdManager manager, Context context, AdCallback callback) {
        this.manager = manager;
        this.showIfReady = true;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d("TagIns", "Handler timeDelay");
        // timedOut is not checked; at 5000 ms, the 20000 ms timeout has not yet run.
        if (manager.interstitialAd != null) {
            if (showIfReady) {
                Log.d("TagIns", "Handler timeDelay showSplashIfReady");
                // showInterstitial also removes the pending timeout task.
                manager.showInterstitial((ComponentActivity) context, callback);
            } else {
                Log.d("TagIns", "Handler timeDelay onAdSplashReady");
            }
        } else {
            manager.delayElapsed = true;
        }
    }
}

/*
 * Receives the splash interstitial's load result and uses the shared flags to decide whether to
 * show the ad now, keep it for SplashDelayTask, or move the caller on. Any result that arrives
 * after SplashTimeoutTask has set timedOut is dropped, because the caller has already been moved
 * on.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.callback.AdCallback;
import androidx.activity.ComponentActivity;

public final class SplashAdListener extends AdCallback {
    public final AdManager manager;
    public final boolean showIfReady;
    public final Context context;
    public final AdCallback callback;

    public SplashAdListener(AdManager manager, Context context, AdCallback callback) {
        this.manager = manager;
        this.showIfReady = true;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        Log.d("TagIns", "onInterstitialLoad");
        // After the timeout, a late ad is neither stored nor shown.
        if (manager.timedOut) {
            Log.d("TagIns", "onInterstitialLoad isTimeout");
        } else if (interstitialAd != null) {
            // Stored so that SplashDelayTask shows it at SPLASH_DELAY if the delay has not passed
            // yet.
            manager.interstitialAd = interstitialAd;
            // The delay has already passed without an ad, so the ad is shown as soon as it
            // arrives.
            if (manager.delayElapsed) {
                Log.d("TagIns", "onInterstitialLoad isTimeDelay");
                if (showIfReady) {
                    Log.d("TagIns", "onInterstitialLoad showSplashIfReady");
                    manager.showInterstitial((ComponentActivity) context, callback);
                } else {
                    Log.d("TagIns", "onInterstitialLoad else");
                }
            }
        }
    }

    @Override
    public void onLoadFailed(LoadAdError error) {
        Log.d("TagIns", "onAdFailedToLoad");
        if (manager.timedOut) {
            Log.d("TagIns", "onAdFailedToLoad isTimeout");
            return;
        }
        AdCallback listener = callback;
        if (listener != null) {
            Log.d("TagIns", "onAdFailedToLoad adListener != null");
            // The caller moves on before hearing of the failure, and the timeout is removed, so it
            // cannot call onNextAction a second time.
            listener.onNextAction();
            if (manager.handler != null && manager.timeoutTask != null) {
                manager.handler.removeCallbacks(manager.timeoutTask);
            }
            listener.onLoadFailed(error);
        }
    }

    @Override
    public void onShowFailed(@Nullable AdError error) {
        Log.d("TagIns", "onAdFailedToShow");
        AdCallback listener = callback;
        if (listener != null) {
            Log.d("TagIns", "onAdFailedToShow adListener != null");
            listener.onShowFailed(error);
            // Here the failure is reported before onNextAction, the reverse of the order for a
            // load failure.
            listener.onNextAction();
        }
    }
}

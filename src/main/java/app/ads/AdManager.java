package app.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.x;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vungle.warren.utility.e_2;

import app.callback.AdCallback;
import app.config.AdConfig;
import app.dialog.LoadingDialog;
import app.dispatch.LifecycleActivity;
import app.tasks.ShowAfterDelayTask;

/**
 * Single shared instance, created on the first getInstance() call.
 */
public final class AdManager {
    public static AdManager instance;
    public String placementId;
    @Nullable
    public LoadingDialog dialog;

    /**
     * When shown is true, the dismiss and show-failure paths skip onNextAction.
     */
    public boolean shown;
    /**
     * Set by SplashTimeoutTask. After that, SplashAdListener ignores load results.
     */
    public boolean timedOut;
    @Nullable
    public Context appContext;
    @Nullable
    public InterstitialAd interstitialAd;
    @Nullable
    public Handler handler;
    @Nullable
    public SplashTimeoutTask timeoutTask;
    public int attemptCount = 0;

    public final int maxRetries = 3;
    public final int maxLoadCount = 100;
    public boolean trackClicks = false;
    /**
     * Set by SplashDelayTask when its delay ends before any ad is stored. SplashAdListener then
     * shows the ad as soon as it loads.
     */
    public boolean delayElapsed = false;

    public AdManager() {
        shown = false;
    }

    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void loadInterstitial(Context context, String adUnitId, AdCallback callback) {
        AdConfig.getInstance().getClass();
        // Load count per unit is kept in "setting_admob.pref". At 100 or more, no request is made
        // and the callback receives a null ad.
        if (context.getSharedPreferences("setting_admob.pref", 0).getInt(adUnitId, 0) >= maxLoadCount) {
            callback.onInterstitialLoaded(null);
            return;
        }

        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                Log.i("Demo-Labs", error.getMessage());
                if (callback != null) {
                    callback.onLoadFailed(error);
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (callback != null) {
                    callback.onInterstitialLoaded(interstitialAd);
                }
                // The paid listener is attached after the callback has already received the ad.
                interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(AdManager.this, context, interstitialAd));
            }
        });
    }

    public void loadNative(Context context, String adUnitId, AdCallback callback) {
        AdConfig.getInstance().getClass();

        // Native video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        
        NativeLoadListener nativeListener = new NativeLoadListener(this, callback, context, adUnitId);

        AdListener listener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (trackClicks) {
                    AdState.getInstance().adClicked = true;
                }
                if (callback != null) {
                    callback.onAdClicked();
                }
                e_2.o(context, adUnitId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onLoadFailed(error);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.onAdImpression();
                }
            }
        };

        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeListener)
                .withAdListener(listener)
                .withNativeAdOptions(nativeOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * With no loaded ad, goes straight to onNextAction and shows nothing.
     */
    public void showInterstitial(LifecycleActivity activity, AdCallback callback) {
        if (interstitialAd == null) {
            callback.onNextAction();
            return;
        }

        interstitialAd.setOnPaidEventListener(new androidx.compose.ui.graphics.colorspace.r_2(this, 1));

        // Cancels the pending splash timeout, so SplashTimeoutTask cannot also show the ad or call
        // onNextAction.
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (trackClicks) {
                    AdState.getInstance().adClicked = true;
                }
                String adUnitId = interstitialAd.getAdUnitId();
                e_2.o(appContext, adUnitId);
            }

            @Override public void onAdDismissedFullScreenContent() {
                AdState.getInstance().interstitialShowing = false;
                // Clearing the ad stops it from being shown again. The splash tasks will also see
                // it as missing.
                interstitialAd = null;
                if (callback != null) {
                    // Skipped when shown is set, so onNextAction is not run twice.
                    if (!shown) {
                        callback.onNextAction();
                    }
                    callback.onAdClosed();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // The failure is passed on before onNextAction, and the ad reference is cleared.
                interstitialAd = null;
                if (callback != null) {
                    callback.onShowFailed(adError);
                    if (!shown) {
                        callback.onNextAction();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdState.getInstance().interstitialShowing = true;
            }
        });

        // Below RESUMED nothing further happens: no dialog, no show and no callback.
        if (x.j.g.c.compareTo(Lifecycle.State.RESUMED) >= 0) {
            try {
                // Any visible dialog is replaced by a new one tied to this activity.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new LoadingDialog(activity);
                // If show() throws, the flow moves on and no show is scheduled. If building the
                // dialog throws, dialog is nulled and the show is still scheduled.
                try {
                    dialog.show();
                    AdState.getInstance().interstitialShowing = true;
                } catch (Exception e) {
                    callback.onNextAction();
                    return;
                }
            } catch (Exception e) {
                dialog = null;
                e.printStackTrace();
            }

            Handler mHandler = new Handler();
            // The ad is shown 800 ms after the dialog appears, through ShowAfterDelayTask with
            // argument 1.
            mHandler.postDelayed(new ShowAfterDelayTask(this, activity, callback, 1), 800L);
        }
    }
}

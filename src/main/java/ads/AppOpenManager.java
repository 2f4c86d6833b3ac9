/*
 * Keeps at most one app-open ad loaded and shows it when the observed lifecycle reaches ON_START.
 * As an activity lifecycle callback it tracks the current activity, which is what the ad is shown
 * over. fetchAd loads the ad into the shared AdState field. onStateChanged either shows that ad,
 * with an AdFullScreenCallback that clears it and fetches the next, or requests one when none is
 * held. Nothing is shown after an ad click, while any full-screen ad is up, or over activities in
 * disabledAppResumeList.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdFullScreenCallback;
import app.ads.AdState;
import app.ads.AppOpenPaidListener;

/**
 * App-open ads: when the app comes back to the foreground over an activity that is not in
 * disabledAppResumeList, the loaded ad is shown, or the next one is requested.
 */
public final class AppOpenManager extends AdState implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    private static AppOpenManager instance;
    public boolean initialized;
    public String appResumeAdId;
    /**
     * Activities are matched by their exact class, since the check uses getClass(); a subclass is
     * not matched.
     */
    public final List<Class<?>> disabledAppResumeList = new ArrayList<>();
    /**
     * True from the load request until its callback, so fetchAd never starts a second load in the
     * meantime.
     */
    private boolean loading;

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) instance = new AppOpenManager();
        return instance;
    }

    public void fetchAd() {
        // Without an ad unit id and an application nothing is loaded. The appOpenAd check keeps
        // only one ad held at a time.
        if (loading || appOpenAd != null || appResumeAdId == null || application == null) return;
        loading = true;
        AppOpenAd.load(application, appResumeAdId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loading = false;
                appOpenAd = ad;
                // The paid listener is attached as soon as the ad loads, so revenue from its later
                // show is reported.
                ad.setOnPaidEventListener(new AppOpenPaidListener(AppOpenManager.this, ad));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                Log.d("AppOpenManager", "onAdFailedToLoad: " + error.getMessage());
            }
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_START || activity == null) return;
        // An ad click or an interstitial on screen also sends the app to the background and back.
        if (adClicked || interstitialShowing || appOpenShowing || disabledAppResumeList.contains(activity.getClass())) {
            // The click flag is cleared on any skipped resume, so one click suppresses exactly one
            // show.
            adClicked = false;
            return;
        }
        // With no ad held, this resume only starts a load, and the ad appears on a later ON_START.
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        // The callback is set before show() so that appOpenShowing and the clearing of appOpenAd
        // track this ad on screen.
        appOpenAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity's destruction clears the reference, so another activity being
        // destroyed leaves it in place.
        if (this.activity == activity) this.activity = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle state) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) {
    }
}

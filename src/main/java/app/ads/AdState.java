/*
 * The fields are public and mutable, and AppOpenManager and AdFullScreenCallback read and write
 * them directly.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AppOpenManager;

/**
 * The state that full-screen ads share: the app-open ad and the activity it shows over, whether an
 * ad was clicked or an interstitial is on screen. The one instance is the AppOpenManager.
 */
public abstract class AdState {
    public Application application;
    public AppOpenAd appOpenAd;
    public Activity activity;
    public boolean adClicked;
    public boolean interstitialShowing;
    public boolean appOpenShowing;

    /**
     * Always returns the AppOpenManager singleton, so every caller shares these same fields.
     */
    public static AdState getInstance() {
        return AppOpenManager.getInstance();
    }
}

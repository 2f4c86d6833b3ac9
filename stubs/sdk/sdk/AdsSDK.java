/*
 * Stand-in for the ad library's entry point (not served here): holds the configuration, and
 * forwards activity resumes and pauses to Adjust.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import adconfig.GamAdConfig;

public class AdsSDK {
    private static AdsSDK instance;
    public GamAdConfig config;

    public static AdsSDK getInstance() {
        if (instance == null) instance = new AdsSDK();
        return instance;
    }

    public static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) { Adjust.onResume(); }
        @Override public void onActivityPaused(Activity activity) { Adjust.onPause(); }
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}

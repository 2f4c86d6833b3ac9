/*
 * Runs the delayed show that AdManager.showInterstitial posts 800 ms after its loading dialog
 * appears. It checks the activity's own lifecycle. When the activity is resumed, it shows the ad
 * captured at post time; otherwise it dismisses the dialog and reports a show failure, so the
 * caller is not left waiting.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.callback.AdCallback;
import androidx.activity.ComponentActivity;

public final class ShowInterstitialTask implements Runnable {
    public final AdManager manager;
    public final Context context;
    public final AdCallback callback;
    public final InterstitialAd interstitialAd;

    public ShowInterstitialTask(AdManager manager, Context context, AdCallback callback, InterstitialAd interstitialAd) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void run() {
        // context must be a ComponentActivity. This checks that one activity, whereas the posting
        // code checked the whole process.
        boolean resumed = ((ComponentActivity) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (resumed) {
            // With shown true, the caller moves on before the ad is up and a PostShowTask is
            // posted for 2000 ms later; with shown false, the dismiss callback moves the caller on
            // instead.
            if (manager.shown && callback != null) {
                callback.onNextAction();
                new Handler().postDelayed(new PostShowTask(0, manager, context), 2000L);
            }
            Activity activity = (Activity) context;
            // Shows the ad captured when the task was posted, so a change to the manager's field
            // during the 800 ms does not affect it.
            interstitialAd.show(activity);
        } else {
            Dialog dialog = manager.dialog;
            // The dialog is dismissed only while its activity is not destroyed.
            if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
                manager.dialog.dismiss();
            }
            if (callback != null) {
                // The caller hears only onShowFailed here, with error code 0; onNextAction is not
                // called on this path.
                callback.onShowFailed(new AdError(0, "Show fail in background after show loading ad", "SamK"));
            }
        }
    }
}

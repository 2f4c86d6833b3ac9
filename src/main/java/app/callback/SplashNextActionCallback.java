/*
 * When the splash ad flow signals its next action, writes a log line and hands control to
 * SplashActivity.routeByIntent; other ad events keep AdCallback's behaviour.
 */
package app.callback;

import android.util.Log;

import app.callback.AdCallback;
import com.jalravia.mytracker.activity.SplashActivity;

public final class SplashNextActionCallback extends AdCallback {

    public final SplashActivity activity;

    public SplashNextActionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextAction() {
        Log.e("TagSplash", "onNextAction");
        activity.routeByIntent();
    }
}

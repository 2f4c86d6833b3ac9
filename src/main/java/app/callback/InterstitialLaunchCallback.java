/*
 * Moves MainActivity on to a held Intent once the home interstitial is done with. A close, a load
 * failure and a show failure each start the intent, so the user moves on whatever the ad does.
 * onNextAction starts it only when no home interstitial is cached.
 */
package app.callback;

import android.content.Intent;

import app.callback.AdCallback;
import app.interstitial.InterstitialAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.jalravia.mytracker.MyApplication;
import com.jalravia.mytracker.activity.MainActivity;

public final class InterstitialLaunchCallback extends AdCallback {
   public final MainActivity activity;
   public final Intent intent;

   public InterstitialLaunchCallback(MainActivity activity, Intent intent) {
      this.activity = activity;
      this.intent = intent;
   }

   @Override
   public void onAdClosed() {
      // Only a closed ad records the time; failures leave lastInterstitialTime unchanged.
      MyApplication.instance.lastInterstitialTime = System.currentTimeMillis();
      this.activity.startActivity(this.intent);
   }

   @Override
   public void onAdFailedToLoad(LoadAdError error) {
      this.activity.startActivity(this.intent);
   }

   @Override
   public void onAdFailedToShow(AdError error) {
      this.activity.startActivity(this.intent);
   }

   @Override
   public void onNextAction() {
      // When an ad is cached, this method does nothing and the start is left to the ad callbacks
      // above; otherwise it begins a load for a later time and starts the intent without waiting
      // for it.
      if (InterstitialAdManager.homeInterstitial == null) {
         MainActivity mainActivity = this.activity;
         InterstitialAdManager.loadHomeInterstitial(mainActivity);
         mainActivity.startActivity(this.intent);
      }

   }
}

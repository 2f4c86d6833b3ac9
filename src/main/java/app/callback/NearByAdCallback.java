/*
 * Holds a NearByLocationActivity and a search query and sends every end of the nearby
 * interstitial, whether a close or a failure, to openInMaps with that query, so the map opens in
 * each case.
 */
package app.callback;

import app.callback.AdCallback;
import app.interstitial.InterstitialAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.jalravia.mytracker.MyApplication;
import com.jalravia.mytracker.activity.NearByLocationActivity;

/**
 * Opens the query in maps after the nearby interstitial closes or fails; only a close records
 * lastInterstitialTime.
 */
public final class NearByAdCallback extends AdCallback {
   public final NearByLocationActivity activity;
   public final String query;

   public NearByAdCallback(NearByLocationActivity activity, String query) {
      this.activity = activity;
      this.query = query;
   }

   @Override
   public void onAdClosed() {
      MyApplication.instance.lastInterstitialTime = System.currentTimeMillis();
      this.activity.openInMaps(this.query);
   }

   @Override
   public void onAdFailedToLoad(LoadAdError error) {
      this.activity.openInMaps(this.query);
   }

   @Override
   public void onAdFailedToShow(AdError error) {
      this.activity.openInMaps(this.query);
   }

   @Override
   public void onNextAction() {
      // With a cached nearbyInterstitial this does nothing and leaves openInMaps to the ad
      // callbacks; with none it starts a load for a later time and opens the map at once instead
      // of waiting.
      if (InterstitialAdManager.nearbyInterstitial == null) {
         NearByLocationActivity nearByActivity = this.activity;
         InterstitialAdManager.loadNearbyInterstitial(nearByActivity);
         nearByActivity.openInMaps(this.query);
      }

   }
}

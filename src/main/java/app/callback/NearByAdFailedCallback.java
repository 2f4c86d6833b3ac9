/*
 * Empties the ad container in the activity's binding when an ad fails to load; every other ad
 * event keeps whatever behaviour AdCallback defines.
 */
package app.callback;

import app.callback.AdCallback;
import com.google.android.gms.ads.LoadAdError;
import com.jalravia.mytracker.activity.NearByLocationActivity;

public final class NearByAdFailedCallback extends AdCallback {
   public final NearByLocationActivity activity;

   public NearByAdFailedCallback(NearByLocationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAdFailedToLoad(LoadAdError error) {
      this.activity.getBinding().adContainer.removeAllViews();
   }
}

/*
 * Reacts to a star rating chosen in MainActivity. Three stars or fewer shows a thank-you toast;
 * more than three opens the app's Play Store page. Both paths set IS_RATED in the preferences and
 * post a follow-up step to the main looper after a short delay.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qtonz.locationgps.phonetracker.R;
import com.jalravia.mytracker.activity.MainActivity;
import com.jalravia.mytracker.utils.StarRatingBar;

public final class RatingListener implements StarRatingBar.OnRatingChangedListener {
   public final MainActivity activity;

   public RatingListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRatingChanged(float rating) {
     MainActivity mainActivity = this.activity;
      // Example: 3.0 takes this toast branch, while 3.5 falls through to the store branch.
      if (rating <= 3.0F) {
         Toast.makeText(mainActivity, mainActivity.getString(R.string.txt_thanks_you_for_rating), Toast.LENGTH_SHORT).show();
         mainActivity.getPrefs().putBoolean("IS_RATED", true);
         (new Handler(Looper.getMainLooper())).postDelayed(new tasks.LowRatingOrWifiStep(mainActivity, 5), 200L);
      } else {
         // The link is built from the running package name, so it opens the store listing of
         // whichever package is installed.
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
         mainActivity.startActivity(intent);
         mainActivity.getPrefs().putBoolean("IS_RATED", true);
         (new Handler(Looper.getMainLooper())).postDelayed(new tasks.StorePageOrMobileDataStep(mainActivity, 6), 500L);
      }

   }
}

/*
 * Closes the held FeedbackActivity on each back press; super(true) makes the callback enabled from
 * construction, so it intercepts back as soon as it is registered.
 */
package app.callback;

import androidx.activity.OnBackPressedCallback;

import com.jalravia.mytracker.activity.FeedbackActivity;

public final class FeedbackBackCallback extends OnBackPressedCallback {
   public final FeedbackActivity activity;

   public FeedbackBackCallback(FeedbackActivity activity) {
      super(true);
      this.activity = activity;
   }

   @Override
   public void handleOnBackPressed() {
      this.activity.finish();
   }
}

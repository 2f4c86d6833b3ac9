/*
 * Stand-in for the ad library's Adjust listener (not served here): logs the result.
 */
package session;

import android.util.Log;

import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

public class SessionTrackingSuccessListener implements OnSessionTrackingSucceededListener {
    @Override
    public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess value) {
        Log.d("AppAdjust", "onFinishedSessionTrackingSucceeded: " + value);
    }
}

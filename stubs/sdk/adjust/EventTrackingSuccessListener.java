/*
 * Stand-in for the ad library's Adjust listener (not served here): logs the result.
 */
package adjust;

import android.util.Log;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;

public class EventTrackingSuccessListener implements OnEventTrackingSucceededListener {
    @Override
    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess value) {
        Log.d("AppAdjust", "onFinishedEventTrackingSucceeded: " + value);
    }
}

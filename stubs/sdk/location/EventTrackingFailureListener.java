/*
 * Stand-in for the ad library's Adjust listener (not served here): logs the result.
 */
package location;

import android.util.Log;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnEventTrackingFailedListener;

public class EventTrackingFailureListener implements OnEventTrackingFailedListener {
    @Override
    public void onFinishedEventTrackingFailed(AdjustEventFailure value) {
        Log.d("AppAdjust", "onFinishedEventTrackingFailed: " + value);
    }
}

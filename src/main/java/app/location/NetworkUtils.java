/*
 * Reports whether the activity has a connected active network; both methods give the same answer.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtils {

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network, so the result is false.
        return connectMgr.getActiveNetworkInfo() != null && connectMgr.getActiveNetworkInfo().isConnected();
    }

    /** The same check under the name the feedback screen calls. */
    public static boolean isNetworkAvailable(Activity activity) {
        return isNetworkConnected(activity);
    }
}

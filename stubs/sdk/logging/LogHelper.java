/*
 * Stand-in for the Firebase SDK's internal log helper (not served here): writes to Android's log.
 */
package logging;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String message, String detail, String tag) {
        Log.e(tag, message + detail);
    }
}

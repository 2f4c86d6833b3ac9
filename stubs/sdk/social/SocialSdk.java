/*
 * Stand-in for the Facebook SDK's start-up (not served here): keeps the client token; nothing is
 * sent anywhere.
 */
package social;

import android.content.Context;
import android.util.Log;

public class SocialSdk {
    public static String clientToken;
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.d("SocialSdk", "initialized without network");
    }
}

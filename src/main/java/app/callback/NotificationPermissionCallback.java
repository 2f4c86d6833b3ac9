/*
 * Handles the two buttons of a permission dialog shown by MainActivity. Remind-later only
 * dismisses the dialog; accept dismisses it and then asks for POST_NOTIFICATIONS through the
 * activity's launcher, unless it is already granted. Any exception raised while checking or
 * requesting goes to the error logger instead of propagating.
 */
package app.callback;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import app.location.PermissionDialog;
import com.jalravia.mytracker.activity.MainActivity;

public final class NotificationPermissionCallback implements PermissionDialog.Callback {
    public final MainActivity activity;

    public NotificationPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemindLater(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onAccept(Dialog d) {
        // Dismissing first means the dialog closes even when the check or request that follows
        // throws.
        d.dismiss();

        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Above S_V2 (API 32) and at least TIRAMISU (API 33) select the same versions; below
            // API 33 nothing is requested, since POST_NOTIFICATIONS is a runtime permission only
            // from that level.
            if (sdkInt > Build.VERSION_CODES.S_V2) {
                MainActivity mainActivity = this.activity;
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    // A granted permission needs no request.
                    if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        Log.e("permission", "Permission granted");
                    } else {
                        boolean showRationale = mainActivity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                        ActivityResultLauncher<String> launcher = mainActivity.notificationPermissionLauncher;
                        // Both branches launch the same request; the rationale flag only decides
                        // whether the extra log line is written.
                        if (showRationale) {
                            Log.e("permission", "Permission not granted");
                            launcher.launch("android.permission.POST_NOTIFICATIONS");
                        } else {
                            launcher.launch("android.permission.POST_NOTIFICATIONS");
                        }
                    }
                }
            }
        } catch (Exception e) {
            logging.ErrorLogger.logError(e, new StringBuilder("getNotificationPermission: "), "TAG");
        }
    }
}

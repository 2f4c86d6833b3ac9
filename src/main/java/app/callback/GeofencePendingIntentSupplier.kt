/*
 * Builds the broadcast PendingIntent that hands geofence events to GeofenceBroadcastReceiver,
 * choosing its flags by the running Android version.
 */
package app.callback

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.geofence.GeofenceBroadcastReceiver
import app.function.PendingIntentSupplier

/**
 * Supplier for creating the broadcast PendingIntent
 * delivered to GeofenceBroadcastReceiver.
 */
class GeofencePendingIntentSupplier(private val activity: AddZoneActivity) : PendingIntentSupplier {

    override fun invoke(): PendingIntent {

        // Request code 0 and this explicit intent give each call the same PendingIntent identity,
        // so FLAG_UPDATE_CURRENT refreshes the existing one rather than making another.
        val intent = Intent(activity, GeofenceBroadcastReceiver::class.java)

        // Different PendingIntent flags based on Android version
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (API 31) and later require a mutability flag on every PendingIntent.
            PendingIntent.getBroadcast(
                activity,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                activity,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}

package app.function

import android.app.PendingIntent

/** Makes the PendingIntent that geofence events are sent to. */
interface PendingIntentSupplier : () -> PendingIntent

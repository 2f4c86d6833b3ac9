package com.jalravia.mytracker.model

import androidx.annotation.Keep

/**
 * Every field has a default, so a no-argument constructor exists; timestamp defaults to creation
 * time.
 */
@Keep
data class ZoneAlertModel(
    val zoneId: String? = "",
    var zoneName: String? = "",
    var zoneLat: Double? = 0.0,
    var zoneLng: Double? = 0.0,
    var zoneRadios: Double? = 0.0,
    val timestamp: Long? = System.currentTimeMillis(),
    var zoneNotification: Boolean? = true,
)
{
    /**
     * The zone as the zone list reads it from the server: the timestamp is the time of parsing.
     */
    constructor(
        zoneId: String?,
        zoneName: String?,
        latitude: Double,
        longitude: Double,
        zoneRadius: Double,
        isNotificationOn: Boolean
    ) : this(zoneId, zoneName, latitude, longitude, zoneRadius, System.currentTimeMillis(), isNotificationOn)
}

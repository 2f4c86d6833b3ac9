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
    val zoneNotification: Boolean? = true,
)

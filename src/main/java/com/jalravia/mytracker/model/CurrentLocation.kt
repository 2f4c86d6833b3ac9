package com.jalravia.mytracker.model

import androidx.annotation.Keep

/**
 * A friend's last known position, as the server sends it in currentLocation.
 */
@Keep
data class CurrentLocation(
    val latitude: Double,
    val longitude: Double
)

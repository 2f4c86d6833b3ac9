/*
 * Holds one location-history entry; as a plain class, its instances compare by identity.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
class LocationHistoryModel(

    val cityStateCountry: String? = "",
    var locationAddress: String? = "",
    var time: String? = "",
    var totalStayTime: Long? = 0,
)

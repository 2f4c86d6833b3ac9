/*
 * Every field has a default, tracking starts true and lastSeen starts at zero.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class FriendModel(
    val name: String? = "",
    val code: String? = "",
    val firebaseToken: String? = "",
    val trackingStatus: Boolean? = true,
    val lastSeen: Long? = 0
)

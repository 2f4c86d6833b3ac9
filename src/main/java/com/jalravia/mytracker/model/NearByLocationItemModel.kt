/*
 * Holds one nearby-place entry, pairing its name with an integer icon value.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class NearByLocationItemModel(
    val name: String,
    val icon: Int,
)

/*
 * Every field has a default, so a circle can be built with no arguments. timeStamp defaults to the
 * creation time in epoch milliseconds.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class CreateNewCircleModel(
    val circleName: String? = "",
    val circleCode: String? = "",
    val circleAdminCode: String? = "",
    val circleMember: ArrayList<String?>? = arrayListOf(),
    val timeStamp: Long = System.currentTimeMillis()
)

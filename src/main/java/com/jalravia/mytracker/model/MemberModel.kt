/*
 * Names a member by code and places them at a latitude and longitude.
 */
package com.jalravia.mytracker.model

data class MemberModel(
    val memberCode: String,
    val memberName : String,
    val memberLat : Double,
    val memberLng : Double
)

package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class GetFriend(
    val friendCode: String,
    var friendName: String,
    var firebaseToken: String,
    var isTracking: Boolean,
    var myTracking: Boolean,
    var lastMessage : String,
    var messageSenderCode:String,
    val chatEnterTime : String,
    var unrealMessageCount : Int = 0
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore these two.
     */
    var currentLocation : CurrentLocation? = null
    var nickName: String? = null
}

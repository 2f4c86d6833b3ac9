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

    /**
     * A received friend request, as FriendRequestActivity builds it: no message yet; myCode is the
     * sender code of the last message, and a known position fills currentLocation. The position
     * is typed CharSequence so that positional calls with eight Strings keep the main constructor.
     */
    constructor(
        code: String, name: String, firebaseToken: String, isTracking: Boolean, myTracking: Boolean,
        myCode: String, latitude: CharSequence, longitude: CharSequence
    ) : this(code, name, firebaseToken, isTracking, myTracking, "", myCode, "", 0) {
        val lat = latitude.toString().toDoubleOrNull()
        val lng = longitude.toString().toDoubleOrNull()
        if (lat != null && lng != null) currentLocation = CurrentLocation(lat, lng)
    }
}

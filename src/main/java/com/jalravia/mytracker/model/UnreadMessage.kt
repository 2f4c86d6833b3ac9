/*
 * Counts unread messages from one sender; the count is mutable, the sender fixed.
 */
package com.jalravia.mytracker.model

data class UnreadMessage(
    var totalUnread : Int,
    val senderCode : String
)

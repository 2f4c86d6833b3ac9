/*
 * Pairs a sender code and a receiver code with string timestamps.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class ChatRecord(
    val senderCode: String,
    val receiverCode: String,
    val createdAt: String,
    val updatedAt: String
)

/*
 * Holds one group chat message; all-default fields give it a no-argument constructor.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class GroupChatModel(
    val groupCode: String = "",
    val message: String = "",
    val senderCode: String = "",
    val senderName: String = ""

)

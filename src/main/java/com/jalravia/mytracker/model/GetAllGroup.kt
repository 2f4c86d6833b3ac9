package com.jalravia.mytracker.model

/**
 * groupName and lastMessage can be reassigned. Every other field is fixed once built.
 */
data class GetAllGroup(
    var groupName: String,
    val members: List<String>,
    val code: String,
    val adminCode: String,
    var lastMessage: String,
    val lastMessageSenderCode: String
)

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
{
    /**
     * The form that names a just-created group's fields: its members (users), its code, its admin,
     * and two strings that land in lastMessage and lastMessageSenderCode (empty for a new group).
     */
    constructor(
        groupName: String,
        users: ArrayList<String>,
        groupCode: String,
        adminCode: String,
        createDate: String,
        modifyDate: String
    ) : this(groupName, users as List<String>, groupCode, adminCode, createDate, modifyDate)
}

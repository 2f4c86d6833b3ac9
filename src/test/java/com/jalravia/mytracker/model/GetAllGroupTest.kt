/*
 * Sends one GetAllGroup through two separate Gson instances, then checks that the whole object
 * comes back equal and that the members list keeps both its entries and their order.
 */
package com.jalravia.mytracker.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class GetAllGroupTest {
    // A group row hands its group to the group map as Gson JSON under "CIRCLE", and the map
    // screen parses it back: members, code and admin must survive the trip.
    @Test
    fun groupTravelsAsJsonToTheGroupMap() {
        val group = GetAllGroup("Family", listOf("AB12C", "9XY7Z"), "123ABC", "AB12C", "hi", "9XY7Z")
        val back = Gson().fromJson(Gson().toJson(group), GetAllGroup::class.java)
        assertEquals(group, back)
        assertEquals(listOf("AB12C", "9XY7Z"), back.members)
    }
}

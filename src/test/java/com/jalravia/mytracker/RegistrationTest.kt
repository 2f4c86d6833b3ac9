/*
 * Checks device registration against the test server: registerDevice returns the code the app
 * registered, and the test then reads the stored flags and tokens from prefs. The stored auth
 * token is reused directly over HTTP to prove the server accepts it. The failure test hands both
 * registration callbacks a failure without a message.
 */
package com.jalravia.mytracker

import app.callback.RegisterCallback
import app.callback.SplashRegisterCallback
import com.jalravia.mytracker.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class RegistrationTest : TrackerTest() {
    @Test
    fun newTokenRegistersAGeneratedCodeWithTheServer() {
        val code = registerDevice("token-1")
        // Two digits and three capitals, in any order.
        assertTrue(code, Regex("[0-9A-Z]{5}").matches(code) && code.count { it.isDigit() } == 2)
        assertTrue(prefs.getBoolean("IS_USER_REGISTER", false))
        // The stored token is the one the server issued for this code: it opens the friend list.
        val token = prefs.getString("AUTH_TOKEN", "")!!
        // The friend list needs both the auth token and the code headers; a 200 shows the stored
        // token belongs to this code.
        val friends = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(server.url() + "/v2/friend/friends/$code")
            .header("Authorization", token).header("code", code).build()).execute()
        assertEquals(200, friends.code())
    }

    @Test
    fun aRefreshedTokenKeepsTheCode() {
        val code = registerDevice("token-1")
        // With the auth token removed, registering again under a new firebase token must give back
        // the same code and store the new token.
        prefs.edit().remove("AUTH_TOKEN").apply()
        assertEquals(code, registerDevice("token-2"))
        assertEquals("token-2", prefs.getString("firebaseToken", ""))
    }

    @Test
    fun aRegistrationFailedWithoutAMessageIsOnlyLogged() {
        failWithoutMessage(SplashRegisterCallback(Robolectric.buildActivity(SplashActivity::class.java).setup().get()))
        failWithoutMessage(RegisterCallback(home()))
    }
}

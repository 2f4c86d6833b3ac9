package com.jalravia.mytracker

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.RealTimeTrackingFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.firebase.database.FirebaseDatabase
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.services.LocationShareService
import com.qtonz.locationgps.phonetracker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import io.socket.client.Socket
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Live location: the sharing service, the real-time map and following a friend on it. */
class LiveTest : TrackerTest() {
    /**
     * The two points are 1.16 km apart by the map's own distance text, as the sheet test shows.
     */
    private val paris = LatLng(48.8566, 2.3522)
    private val louvre = LatLng(48.8606, 2.3376)


    private fun Peer.sendLocation(at: LatLng) {
        // code is the peer's own code, so the event reports this peer's position.
        emit("sendlocation", """{"location":{"latitude":${at.latitude},"longitude":${at.longitude}},"code":"$code"}""")
        // Polls my friends list on the server until the latitude appears, so the map opened
        // afterwards gets the new position.
        waitUntil { asMe("/v2/friend/friends/${prefs.getString("MY_CODE", "")}").toString().contains("${at.latitude}") }
    }

    /** The markers and circles the map holds now (the stand-in keeps them in its shape list). */
    private fun shapes(map: GoogleMap) = GoogleMap::class.java.getDeclaredField("shapes").apply { isAccessible = true }.get(map) as List<*>
    /**
     * Only markers, in the order the map holds them.
     */
    private fun markers(map: GoogleMap): List<Marker> = shapes(map).filterIsInstance<Marker>()

    /** Home's real-time tile, then the map once my friends are listed and a new fix has come in. */
    private fun openMap(home: MainActivity, friends: Int = 1): RealTimeTrackingFragment {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))  // taps within a second are dropped
        home.binding.llRealTimeLocation.performClick()
        // The activity's map fragment gets the friend count check and a fresh fix.
        return showMap(follow<RealTimeLocationActivity>(), friends)
    }

    /**
     * Used by openMap and by tests that reach the map through bottom navigation or a list row.
     */
    private fun showMap(screen: RealTimeLocationActivity, friends: Int): RealTimeTrackingFragment {
        val map = screen.realTimeTrackingFragment
        shadowOf(Looper.getMainLooper()).idle()
        // The count must match exactly, so a test with a friend who stopped sharing passes 2.
        waitUntil { map.friends.size == friends }
        // A new fix after the screen is up, so the fragment's location listener gets my position.
        fixAt(paris)
        // Laying out the strip at 1080 by 200 creates its rows, so getChildAt can find them.
        map.binding.rvFriendsList.apply { measure(0, 0); layout(0, 0, 1080, 200) }
        return map
    }

    /** A new fix from the device's location provider, handed to its listeners. */
    private fun fixAt(at: LatLng) {
        moveTo(at.latitude, at.longitude)
        // Idling delivers the fix to listeners waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapFriend(map: RealTimeTrackingFragment) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))  // taps within a second are dropped
        map.binding.rvFriendsList.getChildAt(0).performClick()
        // A second idle lets the click's work, such as the camera move and the sheet, complete.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test
    fun realTimeMapShowsMeAndMyFriendWhereTheFriendIs() {
        val home = home()
        // A fix is given before the map opens; showMap gives another after.
        fixAt(paris)
        val friend = friend().apply { sendLocation(louvre) }
        val map = openMap(home)

        // Expected on the map: my marker at Paris, the friend's marker titled "Peer <code>" at the
        // Louvre, the camera on me, and a 500 m circle centred on me.
        val onMap = markers(RealTimeTrackingFragment.map!!)
        val mine = RealTimeTrackingFragment.myMarker!!
        assertTrue(mine in onMap)
        assertEquals(paris, mine.position)
        val theirs = onMap.single { it.title == "Peer ${friend.code}" }
        assertEquals(louvre, theirs.position)
        assertEquals(paris, RealTimeTrackingFragment.map!!.cameraPosition.target)
        assertTrue(shapes(RealTimeTrackingFragment.map!!).any { it is Circle && it.center == paris && it.radius == 500.0 })
        // The friend strip shows the friend's initial.
        assertEquals(listOf("P"), texts(map.binding.rvFriendsList))
        // The screen hides the navigation bar, immersive.
        val bars = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Only these two bits are compared, so other UI flags do not matter.
        assertEquals(bars, map.requireActivity().window.decorView.systemUiVisibility and bars)
    }

    @Test
    fun aFriendWithAnEmptyNicknameShowsTheirNameInitialOnTheStrip() {
        val home = home()
        fixAt(paris)
        val friend = friend().apply { sendLocation(louvre) }
        // Blanking the nickname makes the strip fall back to the name's first letter, still P.
        asMe("/v2/friend/edit-friend", """{"currentUserCode":"${home.myCode}","friendUserCode":"${friend.code}","nickName":""}""")
        assertEquals(listOf("P"), texts(openMap(home).binding.rvFriendsList))
    }

    @Test
    fun switchingTabsLeavesTheMapWhichEndsFollowing() {
        val home = home()
        fixAt(paris)
        val friend = friend().apply { sendLocation(louvre) }
        // The watcher listens on online-users to see who registers after the map stops.
        val watcher = Peer(newCode()).connect("online-users")
        val map = openMap(home)
        val screen = map.requireActivity() as RealTimeLocationActivity
        tapFriend(map)
        // The friend's sheet is closed; only the tracked code matters here.
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(friend.code, app.trackedCode)
        // Earlier events are cleared so the wait below sees only what follows the tab change.
        watcher.events.clear()

        // Selecting the list tab by id stops the map fragment.
        screen.binding.bottomNavigationView.selectedItemId = R.id.userListNav
        waitUntil { screen.findViewById<RecyclerView>(R.id.rvFriend)?.adapter?.itemCount == 1 }
        assertEquals("User list", screen.binding.toolbarText.text.toString())
        // The stopped map went back to my own position and re-registered me on a new connection.
        assertEquals(home.myCode, app.trackedCode)
        // The distance text is cleared as following ends.
        assertEquals("", map.binding.tvKiloMeter.text.toString())
        waitUntil { watcher.events.any { home.myCode in it.second } }

        screen.binding.bottomNavigationView.selectedItemId = R.id.homeNav
        // Back on the map tab, showMap waits for the one friend again and gives a fresh fix.
        showMap(screen, 1)
        assertEquals("Explore", screen.binding.toolbarText.text.toString())
        assertTrue(markers(RealTimeTrackingFragment.map!!).any { it.title == "Peer ${friend.code}" })
    }

    @Test
    fun navigatingToAFriendFromTheListFollowsTheirLiveLocation() {
        val home = home()
        fixAt(paris)
        // connect() puts this peer online before it sends its position.
        val friend = friend().apply { connect(); sendLocation(louvre) }
        home.binding.llYourUserList.performClick()
        val list = follow<RealTimeLocationActivity>()
        var rows: RecyclerView? = null
        // rows is set inside the wait because the list's view exists only once its fragment is
        // attached.
        waitUntil { rows = list.findViewById(R.id.rvFriend); (rows?.adapter?.itemCount ?: 0) > 0 }
        rows!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // The first row's Navigate leads to the map following that friend.
        rows!!.getChildAt(0).findViewById<View>(R.id.llNavigate).performClick()
        // The type argument of follow() is inferred from showMap's parameter.
        val map = showMap(follow(), 1)

        // The friend moves: the map follows them and shows how far they are.
        friend.sendLocation(LatLng(48.87, 2.33))
        waitUntil { map.binding.tvKiloMeter.text.isNotEmpty() }
        // The distance from my Paris fix to the friend's new point.
        assertEquals("2.208 km", map.binding.tvKiloMeter.text.toString())
        assertEquals(LatLng(48.87, 2.33), RealTimeTrackingFragment.map!!.cameraPosition.target)
        // While following, myMarker carries the friend's title.
        assertEquals("Peer ${friend.code}", RealTimeTrackingFragment.myMarker!!.title)
        // Five minutes on (the map moves no more often), the friend is drawn where they are now, as often as before.
        val drawn = markers(RealTimeTrackingFragment.map!!).count { it.title == "Peer ${friend.code}" }
        map.lastUpdateTime = java.sql.Timestamp(System.currentTimeMillis() - 300000)  // the last move was five minutes ago
        friend.sendLocation(LatLng(48.88, 2.32))
        waitUntil { RealTimeTrackingFragment.map!!.cameraPosition.target == LatLng(48.88, 2.32) }
        // The number of the friend's markers stays the same: moving them does not add one.
        assertEquals(drawn, markers(RealTimeTrackingFragment.map!!).count { it.title == "Peer ${friend.code}" })
        // My own fixes while I follow them move my one marker.
        val here = LatLng(48.85, 2.34)
        val there = LatLng(48.851, 2.341)
        fixAt(here)
        fixAt(there)
        // Of my two fixes, only the later position is on the map.
        assertEquals(listOf(there), markers(RealTimeTrackingFragment.map!!).map { it.position }.filter { it == here || it == there })
        // and leave one listener for the friend's location, not one per fix.
        assertEquals(1, (app.socketRepository.mSocket as Socket).listeners("friendlocation").size)
    }

    @Test
    fun withoutAFixOfMineTheMapIsNotBlockedAndCanBeLeft() {
        val home = home()
        // No fixAt in this test, so the map opens without any fix of mine.
        friend().sendLocation(louvre)
        home.binding.llYourUserList.performClick()
        val screen = follow<RealTimeLocationActivity>()
        // The map tab is reached from the user list through bottom navigation.
        screen.binding.bottomNavigationView.selectedItemId = R.id.homeNav
        shadowOf(Looper.getMainLooper()).idle()
        val map = screen.realTimeTrackingFragment
        // No location permission: no spinner waits for a fix.
        assertFalse(map.progressDialog.isShowing)
        // A friend from the strip, their sheet's Navigate, directions: their place, no distance yet.
        waitUntil { map.friends.size == 1 }
        map.binding.rvFriendsList.apply { measure(0, 0); layout(0, 0, 1080, 200) }
        tapFriend(map)
        // The sheet's Navigate selects the friend for directions.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llNavigate).performClick()
        map.binding.llDirect.performClick()
        assertFalse(map.progressDialog.isShowing)
        // Without a fix of mine there is nothing to measure from, so no distance is shown, but the
        // camera still goes to the friend.
        assertEquals("", map.binding.tvKiloMeter.text.toString())
        assertEquals(louvre, RealTimeTrackingFragment.map!!.cameraPosition.target)
        // Allowed, but no fix yet: my-location has nowhere to go.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        map.binding.imgCurrentLocation.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With permission but still no fix, the camera stays on the friend.
        assertEquals(louvre, RealTimeTrackingFragment.map!!.cameraPosition.target)
        // Another tab stops the map, which never asked for updates.
        screen.binding.bottomNavigationView.selectedItemId = R.id.userListNav
        // isAdded turns false once the tab switch removes the fragment.
        waitUntil { !map.isAdded }
        assertEquals("User list", screen.binding.toolbarText.text.toString())
    }

    @Test
    fun tappingAFriendOnTheMapShowsTheDistanceAndTheirSheet() {
        val home = home()
        fixAt(paris)
        val friend = friend().apply { sendLocation(louvre) }
        val map = openMap(home)
        tapFriend(map)

        // The distance between the Paris fix and the Louvre.
        assertEquals("1.16 km", map.binding.tvKiloMeter.text.toString())
        assertEquals(louvre, RealTimeTrackingFragment.map!!.cameraPosition.target)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet's texts in view order: the upper-cased title, the nickname, the code and the
        // two action labels.
        assertEquals(listOf("PEER ${friend.code}", "Peer ${friend.code}", friend.code, "Navigate", "Chat now"),
            texts(sheet.window!!.decorView))
        sheet.findViewById<View>(R.id.llNavigate).performClick()
        assertTrue(!sheet.isShowing)
        // Navigate closes the sheet and leaves the distance as it was.
        assertEquals("1.16 km", map.binding.tvKiloMeter.text.toString())
    }

    @Test
    fun aFriendWhoStoppedSharingGivesTheToast() {
        val home = home()
        fixAt(paris)
        val friend = friend().apply { sendLocation(louvre) }
        // The first friend turns off sharing with me. The second friend keeps sharing, hence two
        // friends in the strip.
        friend.post("/v2/friend/toggle-mytracking", """{"currentUserCode":"${friend.code}","friendCode":"${home.myCode}","isTracking":false}""")
        val sharing = friend().apply { sendLocation(louvre) }
        val map = openMap(home, 2)
        tapFriend(map)

        // Not on the map, no distance; the sheet's Navigate and the directions button say why.
        assertTrue(markers(RealTimeTrackingFragment.map!!).none { it.title == "Peer ${friend.code}" })
        assertEquals("", map.binding.tvKiloMeter.text.toString())
        val off = "You can not see location because location share is off"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llNavigate).performClick()
        // The sheet's Navigate and the directions button give the same message. The toast record
        // is reset between them, so the second check cannot pass on the first toast.
        assertEquals(off, ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        map.binding.llDirect.performClick()
        assertEquals(off, ShadowToast.getTextOfLatestToast())
        // A friend after them in the strip opens that friend's own marker.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Row 1 is the sharing friend, and clicking it opens that friend's marker's info window.
        map.binding.rvFriendsList.getChildAt(1).performClick()
        assertTrue(markers(RealTimeTrackingFragment.map!!).single { it.title == "Peer ${sharing.code}" }.isInfoWindowShown)
    }

    @Test
    fun directionsGoFromMeToTheSelectedFriend() {
        val home = home()
        fixAt(paris)
        friend().sendLocation(louvre)
        val map = openMap(home)
        map.binding.llDirect.performClick()
        // Directions with nobody selected give this toast.
        assertEquals("Please select friend", ShadowToast.getTextOfLatestToast())

        tapFriend(map)
        map.binding.llDirect.performClick()
        // No app resolves the directions link yet, so the install toast appears.
        assertEquals("Please Install the Google Map", ShadowToast.getTextOfLatestToast())

        // The link runs from my fix to the friend's position. Once a resolver is registered for
        // exactly this URL, the click starts it.
        val url = "https://www.google.com/maps/dir/?api=1&origin=${paris.latitude},${paris.longitude}&destination=${louvre.latitude},${louvre.longitude}"
        val maps = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "maps"; name = "Maps" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), maps)
        map.binding.llDirect.performClick()
        assertEquals(url, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun mapControlsChangeTheTypeTurnTheMapNorthAndComeBackToMe() {
        val home = home()
        fixAt(paris)
        // MAP_TYPE stored before the map opens sets its initial type.
        prefs.edit().putString("MAP_TYPE", "terrain").apply()
        // No peer was added in this test, so the strip is expected to be empty.
        val map = openMap(home, friends = 0)
        val google = RealTimeTrackingFragment.map!!
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, google.mapType)

        map.binding.imgMapType.performClick()
        // The dialog's satellite row both changes the map and stores the choice.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llSatelliteMap).performClick()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, google.mapType)
        assertEquals("satellite", prefs.getString("MAP_TYPE", ""))

        // The user pans and turns the map; the compass shows the turn and turns it back north.
        google.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(40.0, 3.0), 10f, 0f, 90f)))
        // A bearing of 90 turns the compass image by -90 degrees.
        assertEquals(-90f, map.binding.imgCompass.rotation)
        map.binding.imgCompass.performClick()
        assertEquals(0f, google.cameraPosition.bearing)
        assertEquals(0f, map.binding.imgCompass.rotation, 0f)
        // The compass resets the bearing and its own rotation to 0 and keeps the panned target.
        assertEquals(LatLng(40.0, 3.0), google.cameraPosition.target)
        // My-location brings the camera back to where I am, drawing my 500 m circle again, not once more.
        val circles = shapes(google).count { it is Circle && it.radius == 500.0 }
        map.binding.imgCurrentLocation.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(paris, google.cameraPosition.target)
        assertEquals(paris, RealTimeTrackingFragment.myMarker!!.position)
        assertEquals(circles, shapes(google).count { it is Circle && it.radius == 500.0 })
    }

    @Test
    fun sharingServiceSendsMyLocationWhichAFriendSees() {
        val home = home()
        val me = home.myCode
        fixAt(paris)
        // The friend listens on friendlocation before anything is sent.
        val friend = friend().connect("friendlocation")
        // The friend emits a friendlocation request naming my code.
        friend.emit("friendlocation", """{"code":"$me","time":10}""")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        home.binding.llRealTimeLocation.performClick()
        // The tile tap recorded a service start, and its intent is used to build and start the
        // service through Robolectric.
        val service = Robolectric.buildService(LocationShareService::class.java, shadowOf(app).nextStartedService!!)
            .create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one active notification has this id.
        val shown = app.getSystemService(NotificationManager::class.java).activeNotifications.single { it.id == 45002 }
        assertEquals("You are sharing your location", shown.notification.extras.getString("android.text"))
        // The same id was passed to startForeground.
        assertEquals(45002, shadowOf(service).lastForegroundNotificationId)

        fixAt(louvre)
        waitUntil { friend.events.isNotEmpty() }
        // The first event the friend receives carries my code and the Louvre fix as this exact
        // JSON.
        assertEquals("""{"code":"$me","location":{"latitude":${louvre.latitude},"longitude":${louvre.longitude}}}""", friend.events[0].second)
        val seen = friend.get("/v2/friend/friends/${friend.code}").getAsJsonArray("friends")[0].asJsonObject
        // The server keeps the fix as my currentLocation in the friend's list.
        assertEquals(louvre.latitude, seen.getAsJsonObject("currentLocation").get("latitude").asDouble, 0.0)
        val stored = FirebaseDatabase.getInstance().getReference().child("Users").child(me)
        // The Realtime Database keeps lat and lng under Users and my code; date is left out of the
        // comparison.
        assertEquals(mapOf("lat" to louvre.latitude, "lng" to louvre.longitude), (stored.repo.get(stored.path).value as Map<*, *>).filterKeys { it != "date" })

        // Sharing starts once: another tap on the tile starts no second service.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        home.binding.llRealTimeLocation.performClick()
        // The second tap records no service start.
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun sharingServiceFollowsTheDeviceOnlyWithLocationPermissionAndOnOneClient() {
        home()
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Requests already registered with GPS before the service starts; this number must not
        // grow.
        val requests = manager.getLocationRequests(LocationManager.GPS_PROVIDER).size
        // Location denied: the foreground-service permission alone asks for no updates.
        shadowOf(app).grantPermissions(android.Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        // startId 1 is the first start, and a second start follows below.
        val controller = Robolectric.buildService(LocationShareService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(requests, manager.getLocationRequests(LocationManager.GPS_PROVIDER).size)
        // A second start releases the first client.
        val first = controller.get().googleApiClient
        controller.startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        // The client from the first start is no longer connected after the second start.
        assertFalse(first.isConnected)
    }

    @Test
    fun sharingServiceAlertsZonesOnceAMinuteAndRecordsAStayOnce() {
        val home = home()
        val me = home.myCode
        fixAt(paris)
        val owner = friend()
        // A 200 m zone named Louvre, owned by the peer, whose pushes go to the token peer-<code>.
        owner.post("/v2/zone/add-zone", """{"location":{"latitude":${louvre.latitude},"longitude":${louvre.longitude}},"zoneName":"Louvre","zoneRadius":200,"userCode":"${owner.code}"}""")
        val service = Robolectric.buildService(LocationShareService::class.java).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        // Counts pushes to the owner's token for this zone.
        fun zonePushes() = server.pushes().count { it.token == "peer-${owner.code}" && it.data["zoneName"] == "Louvre" }

        fixAt(louvre)
        // Entering the zone sends exactly one push.
        waitUntil { zonePushes() == 1 }
        // Out and back in within the minute: no alert goes out, so the owner is not told again.
        fixAt(paris)
        fixAt(louvre)
        // A fixed wait, because the check is that nothing more arrives.
        Thread.sleep(500)
        assertEquals(1, zonePushes())

        // Staying five minutes within 10 m records the place once, however long the stay lasts
        // (the stay is set to have begun six minutes ago: the clock the service reads can't be moved).
        service.lastChangeTime -= 6 * 60 * 1000
        // Two fixes at the same point after the shifted start; the stay must be recorded only
        // once.
        fixAt(louvre)
        fixAt(louvre)
        // My history is read through the owner's request, using my code.
        fun history() = owner.post("/v2/user/get-history", """{"code":"$me"}""").getAsJsonArray("userHistory")
        waitUntil { history().size() > 0 }
        // A fixed wait so that a second record, if any, would have arrived.
        Thread.sleep(500)
        assertEquals(1, history().size())
        assertEquals(louvre.latitude, history()[0].asJsonObject.getAsJsonObject("location").get("latitude").asDouble, 0.0)
    }
}

/*
 * Drives the zone alert features end to end: the zone list reached from home and from the
 * real-time map, creating and editing through the add screen, deleting with confirmation, the
 * notification bell, the zone map, and pushes when someone enters a zone. Places replaces the
 * platform geocoder with two fixed addresses, so searches and the address on each row are
 * predictable. Zones are often seeded straight on the backend with addZoneOnServer; the screens
 * are then opened and checked against zonesOnServer. Geofence outcomes are read back from the
 * broadcasts sent to GeofenceBroadcastReceiver after moveTo changes the position.
 */
package com.jalravia.mytracker

import android.app.NotificationManager
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SplashActivity
import com.jalravia.mytracker.activity.ZoneAlertActivity
import com.jalravia.mytracker.activity.ZoneLocateActivity
import com.jalravia.mytracker.fcm.MyFirebaseMessagingService
import com.jalravia.mytracker.geofence.GeofenceBroadcastReceiver
import com.jalravia.mytracker.services.LocationShareService
import app.callback.ZoneAlertResponseCallback
import app.callback.ZoneLocateCallback
import app.callback.ZoneRemoveCallback
import app.ui.ZoneFetchCallback
import app.ui.ZoneAlertFragment
import app.ui.ZoneNotificationCallback
import app.ui.ZoneRemoveCallback as FragmentZoneRemoveCallback
import com.jalravia.mytracker.model.ZoneAlertModel
import com.qtonz.locationgps.phonetracker.R
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Zone alerts (jobs 35 to 41): the zone list, creating, editing, deleting, the bell, the map, the alerts. */
@Config(shadows = [ZoneTest.Places::class])
class ZoneTest : TrackerTest() {
    companion object {
        /**
         * Latitude then longitude, indexed [0] and [1] by the helpers; the two points are about 3
         * km apart, far beyond each other's 300 m lookup radius.
         */
        val TOWER = doubleArrayOf(48.8584, 2.2945)
        val LOUVRE = doubleArrayOf(48.8606, 2.3376)
    }

    /** The device's geocoder: two known places, found by name (answered on a thread of its own) or within 300 m of a point. */
    @Implements(Geocoder::class)
    class Places {
        /**
         * Lookups filter this list in order, so when both match, the tower comes before the
         * Louvre.
         */
        private val known = listOf(
            address("Eiffel Tower", TOWER, "Champ de Mars, 75007 Paris"),
            address("Louvre", LOUVRE, "Rue de Rivoli, 75001 Paris")
        )

        /**
         * The address line set here is the text the zone rows show under the name.
         */
        private fun address(name: String, at: DoubleArray, line: String) = Address(Locale.FRANCE).apply {
            featureName = name; latitude = at[0]; longitude = at[1]; setAddressLine(0, line)
        }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = known.filter {
            val d = FloatArray(1)
            android.location.Location.distanceBetween(latitude, longitude, it.latitude, it.longitude, d)
            d[0] < 300
        }.take(maxResults)

        /**
         * Compares featureName case-insensitively, so "Atlantis" yields an empty list; join waits
         * for the thread, so the listener has run before the call returns.
         */
        @Implementation
        fun getFromLocationName(name: String, maxResults: Int, listener: Geocoder.GeocodeListener) =
            Thread { listener.onGeocode(known.filter { it.featureName.equals(name, true) }.take(maxResults)) }.run { start(); join() }
    }

    private fun myCode() = prefs.getString("MY_CODE", "")!!

    /**
     * An empty list when the reply has no zones array.
     */
    private fun zonesOnServer() = asMe("/v2/zone/zone-list", """{"code":"${myCode()}"}""").getAsJsonArray("zones")?.map { it.asJsonObject }.orEmpty()

    /**
     * Posts as me, or as owner when one is given; the zone's userCode is that owner's code.
     * Returns the new zone's _id.
     */
    private fun addZoneOnServer(name: String, at: DoubleArray, radius: Int, owner: TrackerTest.Peer? = null): String {
        val json = """{"location":{"latitude":${at[0]},"longitude":${at[1]}},"zoneName":"$name","zoneRadius":$radius,
            "userCode":"${owner?.code ?: myCode()}"}"""
        val reply = if (owner == null) asMe("/v2/zone/add-zone", json) else owner.post("/v2/zone/add-zone", json)
        return reply.getAsJsonObject("zone").get("_id").asString
    }

    /**
     * Runs only main-looper work due within 200 ms of simulated time, without real waiting, so
     * network replies still need waitUntil.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun tap(view: View) {
        // Unlike performClick, checkedPerformClick fails if the view is not clickable, shown and
        // enabled.
        shadowOf(view).checkedPerformClick()
        idle()
    }

    /** Home → zone alert: the list once the server has answered. */
    private fun openList(): ZoneAlertActivity {
        // Home's button is clicked directly, without the checks that tap applies.
        home().binding.llZoneAlert.performClick()
        val list = follow<ZoneAlertActivity>()
        // The loading dialog closes once the server's reply is handled, which marks the list as
        // loaded.
        waitUntil { !list.dialog.isShowing }
        return list
    }

    /** The rows once the replies so far have been handled. */
    override fun rows(list: RecyclerView): List<View> {
        // Idles first, so adapter updates posted by earlier replies are applied before layout.
        idle()
        return super.rows(list)
    }

    /**
     * The first laid-out row with that name; throws NoSuchElementException if none is on screen.
     */
    private fun row(list: ZoneAlertActivity, name: String) =
        rows(list.binding.rvZoneList).first { it.findViewById<TextView>(R.id.tvZoneName).text == name }

    /** Geofence events sent to the receiver so far: transition and request ids. */
    private fun geofenceEvents() = shadowOf(app).broadcastIntents
        .filter { it.component?.className == GeofenceBroadcastReceiver::class.java.name }
        .map { GeofencingEvent.fromIntent(it)!!.let { e -> e.geofenceTransition to e.triggeringGeofences!!.map { g -> g.requestId } } }

    /** A list's +, a place chosen by search, a name and a radius, then Add. */
    private fun createZone(plus: View, name: String, place: String, radius: Int): AddZoneActivity {
        tap(plus)
        val add = follow<AddZoneActivity>()
        add.binding.etSearchLocation.setText(place)
        // The search resolves through Places and moves the marker to the found place before the
        // name is typed.
        tap(add.binding.ivSearch)
        add.binding.etZoneName.setText(name)
        // The seek bar's progress becomes the zone radius, in the same units the map circle later
        // shows.
        add.binding.indicatorSeekBar.progress = radius
        tap(add.binding.btnAddZone)
        // The add screen finishes only once the save has been answered.
        waitUntil { add.isFinishing }
        return add
    }

    @Test
    fun zoneListShowsTheZonesWithTheirAddressAndBell() {
        // Registers first, because addZoneOnServer uses the stored code and token.
        registerDevice()
        addZoneOnServer("Museum", LOUVRE, 157)
        val id = addZoneOnServer("Tower", TOWER, 59)
        // Turns off notifications for Tower only, so the two rows show the on and off bells.
        asMe("/v2/zone/disable-notification", """{"zoneId":"$id"}""")
        val list = openList()
        val rows = rows(list.binding.rvZoneList)
        // Each row's texts are its name, then the geocoded address of its centre.
        assertEquals(listOf(listOf("Museum", "Rue de Rivoli, 75001 Paris"), listOf("Tower", "Champ de Mars, 75007 Paris")), rows.map { texts(it) })
        // The bell's drawable is checked through the view's tag.
        assertEquals(listOf(R.drawable.ic_zone_alert_notifcation, R.drawable.ic_zone_alert_notifcation_off),
            rows.map { it.findViewById<ImageView>(R.id.ivNotification).tag })
        // The empty-state panel is hidden once zones exist.
        assertEquals(View.GONE, list.binding.llNotSavedLocation.visibility)
    }

    @Test
    fun withoutInternetTheListOffersTryAgain() {
        registerDevice()
        addZoneOnServer("Museum", LOUVRE, 157)
        val home = home()
        val network = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
        // The network goes down before the list opens, so the screen shows the no-internet panel
        // and lists nothing.
        network.setDefaultNetworkActive(false)
        home.binding.llZoneAlert.performClick()
        val list = follow<ZoneAlertActivity>()
        assertEquals(View.VISIBLE, list.binding.llNoInternet.visibility)
        assertTrue(rows(list.binding.rvZoneList).isEmpty())
        network.setDefaultNetworkActive(true)
        tap(list.binding.btnTryAgain)
        // Try again refetches; the wait is on the model list because the reply is asynchronous.
        waitUntil { list.zoneList.isNotEmpty() }
        assertEquals(View.GONE, list.binding.llNoInternet.visibility)
        assertEquals(listOf("Museum", "Rue de Rivoli, 75001 Paris"), texts(row(list, "Museum")))
    }

    @Test
    fun createdZoneIsListedWithItsGeofence() {
        // A position is set first; openList goes through home, which registers the device.
        moveTo(TOWER[0], TOWER[1])
        val list = openList()
        // A new device has no zones, so the empty panel shows.
        assertEquals(View.VISIBLE, list.binding.llNotSavedLocation.visibility)
        val add = createZone(list.binding.ivAddZone, "Museum", "Louvre", 108)
        // The marker sits on the place found by the search.
        assertEquals(LOUVRE.toList(), add.marker!!.position.let { listOf(it.latitude, it.longitude) })
        val zone = zonesOnServer().single()
        assertEquals("Museum", zone.get("zoneName").asString)
        // The radius is stored as the number 108.
        assertEquals(108.0, zone.get("zoneRadius").asDouble, 0.0)
        assertEquals(listOf("Museum", "Rue de Rivoli, 75001 Paris"), texts(row(list, "Museum")))
        // Its geofence: walking into it reports an enter under "<zoneId>|<zoneName>".
        moveTo(LOUVRE[0], LOUVRE[1])
        // The enter broadcast arrives asynchronously after the move.
        waitUntil { geofenceEvents().isNotEmpty() }
        // One enter event for the single zone; its request id is the zone's id and name joined by
        // "|".
        assertEquals(listOf(Geofence.GEOFENCE_TRANSITION_ENTER to listOf(zone.get("_id").asString + "|Museum")), geofenceEvents())
        // An intent that carries no geofencing event is only logged.
        GeofenceBroadcastReceiver().onReceive(app, Intent())
        // The receiver's last log under its tag.
        assertEquals("GeofencingEvent is null", ShadowLog.getLogsForTag("GeofenceBR").last().msg)
    }

    @Test
    fun aZoneNeedsAName() {
        moveTo(TOWER[0], TOWER[1])
        val list = openList()
        tap(list.binding.ivAddZone)
        val add = follow<AddZoneActivity>()
        // The Add button is enabled only while the name is non-empty, and it follows edits both
        // ways.
        assertFalse(add.binding.btnAddZone.isEnabled)
        add.binding.etZoneName.setText("Home")
        assertTrue(add.binding.btnAddZone.isEnabled)
        add.binding.etZoneName.setText("")
        assertFalse(add.binding.btnAddZone.isEnabled)
        // Nothing was saved while the name was toggled.
        assertTrue(zonesOnServer().isEmpty())
    }

    @Test
    fun aPlaceTheSearchCannotFindIsReported() {
        moveTo(TOWER[0], TOWER[1])
        tap(openList().binding.ivAddZone)
        val add = follow<AddZoneActivity>()
        add.binding.etSearchLocation.setText("Atlantis")
        tap(add.binding.ivSearch)
        // Places finds no match for the search, and the screen shows the generic error toast.
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun creatingAsksForBackgroundLocationFirst() {
        registerDevice()
        // Only fine location is granted; without background location, + opens the explanation
        // dialog instead of the add screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val list = openList()
        tap(list.binding.ivAddZone)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.access_background_location_allow_all_the_time)))
        tap(dialog.findViewById(R.id.btnAccept))
        // Accepting starts the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        val asked = shadowOf(list).lastRequestedPermission
        // Only background location is asked for, since fine location was already granted.
        assertEquals(listOf(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION), asked.requestedPermissions.toList())
        // Refused for good: the screen points to the app's settings.
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        val settings = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's positive button opens the app's system settings page.
        tap(settings.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun editChangesTheZoneAndReplacesItsGeofence() {
        moveTo(TOWER[0], TOWER[1])
        val list = openList()
        createZone(list.binding.ivAddZone, "Tower", "Eiffel Tower", 59)
        // The id from creation, kept to show that editing updates the same zone.
        val id = zonesOnServer().single().get("_id").asString
        tap(row(list, "Tower").findViewById(R.id.ivCircleEdit))
        val edit = follow<AddZoneActivity>()
        assertEquals("Tower", edit.binding.etZoneName.text.toString())
        // Edit mode labels the button as an update and enables it, because the name arrives filled
        // in.
        assertEquals(app.getString(R.string.update_zone), edit.binding.btnAddZone.text)
        assertTrue(edit.binding.btnAddZone.isEnabled)
        // A map tap moves the zone's centre to the Louvre without a search.
        edit.onMapClick(com.google.android.gms.maps.model.LatLng(LOUVRE[0], LOUVRE[1]))
        edit.binding.etZoneName.setText("Museum")
        edit.binding.indicatorSeekBar.progress = 206
        tap(edit.binding.btnAddZone)
        waitUntil { edit.isFinishing }
        val zone = zonesOnServer().single()
        // The radius comes back as "206.0", a floating-point number on the server.
        assertEquals(listOf("Museum", "206.0", LOUVRE[0].toString()), listOf(zone.get("zoneName").asString,
            zone.get("zoneRadius").asString, zone.getAsJsonObject("location").get("latitude").asString))
        assertEquals(listOf("Museum", "Rue de Rivoli, 75001 Paris"), texts(row(list, "Museum")))
        // Only the new geofence is left: walking from the tower to the Louvre enters it, and
        // leaving the tower reports nothing.
        shadowOf(app).clearBroadcastIntents()
        // Leaving the tower's old circle would report an exit if its geofence remained.
        moveTo(LOUVRE[0], LOUVRE[1])
        waitUntil { geofenceEvents().isNotEmpty() }
        // The same zone id as before, with the new name in the request id.
        assertEquals(listOf(Geofence.GEOFENCE_TRANSITION_ENTER to listOf("$id|Museum")), geofenceEvents())
    }

    @Test
    fun deleteAsksThenRemovesTheZoneAndItsGeofence() {
        moveTo(TOWER[0], TOWER[1])
        val list = openList()
        createZone(list.binding.ivAddZone, "Tower", "Eiffel Tower", 59)
        tap(row(list, "Tower").findViewById(R.id.ivCircleDelete))
        // No closes the dialog and keeps the zone.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNo))
        assertEquals(1, zonesOnServer().size)
        tap(row(list, "Tower").findViewById(R.id.ivCircleDelete))
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(texts(confirm.window!!.decorView).contains(app.getString(R.string.delete_zone)))
        tap(confirm.findViewById(R.id.btnYes))
        // Waits on the server first, then on the screen's list, which updates only when the reply
        // is handled.
        waitUntil { zonesOnServer().isEmpty() }
        waitUntil { list.zoneList.isEmpty() }
        assertTrue(rows(list.binding.rvZoneList).isEmpty())
        assertEquals(View.VISIBLE, list.binding.llNotSavedLocation.visibility)
        // No geofence is left to report leaving the tower.
        shadowOf(app).clearBroadcastIntents()
        moveTo(LOUVRE[0], LOUVRE[1])
        // Only idles, since the check is that nothing at all gets broadcast.
        idle()
        assertTrue(geofenceEvents().isEmpty())
    }

    @Test
    fun theBellTurnsTheZonesNotificationsOffAndOn() {
        registerDevice()
        addZoneOnServer("Museum", LOUVRE, 157)
        val list = openList()
        val bell = row(list, "Museum").findViewById<ImageView>(R.id.ivNotification)
        tap(bell)
        // The toast appears once the server has confirmed the change.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.zone_notification_is_off) }
        assertFalse(zonesOnServer().single().get("isNotificationOn").asBoolean)
        // Bound again (after an edit or a scroll), the row keeps the new state.
        list.binding.rvZoneList.adapter!!.notifyDataSetChanged()
        val again = row(list, "Museum").findViewById<ImageView>(R.id.ivNotification)
        // The rebound row keeps the off icon.
        assertEquals(R.drawable.ic_zone_alert_notifcation_off, again.tag)
        tap(again)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.zone_notification_is_on) }
        assertTrue(zonesOnServer().single().get("isNotificationOn").asBoolean)
    }

    @Test
    fun aRowShowsItsZoneOnAMap() {
        // The position is set before registering.
        moveTo(TOWER[0], TOWER[1])
        registerDevice()
        addZoneOnServer("Museum", LOUVRE, 157)
        val list = openList()
        tap(row(list, "Museum").findViewById(R.id.ivZoneLocate))
        val map = follow<ZoneLocateActivity>()
        // The circle exists only once the map is ready and the zone is loaded.
        waitUntil { map.circle != null }
        // The title is the zone name followed by " Zone".
        assertEquals("Museum Zone", map.binding.tvToolbarTitle.text.toString())
        assertEquals(157.0, map.circle!!.radius, 0.0)
        assertEquals(LOUVRE.toList(), map.circle!!.center.let { listOf(it.latitude, it.longitude) })
        // The compass turns the map north, the back arrow closes it, the + opens a new zone instead.
        tap(map.binding.ivCompass)
        // The compass does not close the screen.
        assertFalse(map.isFinishing)
        tap(map.binding.ivBack)
        assertTrue(map.isFinishing)
        // Back only finishes the map; no other screen is started.
        assertNull(shadowOf(app).peekNextStartedActivity())
        tap(row(list, "Museum").findViewById(R.id.ivZoneLocate))
        val again = follow<ZoneLocateActivity>()
        tap(again.binding.ivCreateZone)
        // The + opens the add screen in create mode and closes the map behind it.
        assertTrue(follow<AddZoneActivity>().isCreateZone)
        assertTrue(again.isFinishing)
    }

    /** Home → real-time map → its zone list, holding a "Museum" zone at the Louvre. */
    private fun liveZoneList(): ZoneAlertFragment {
        moveTo(TOWER[0], TOWER[1])
        registerDevice()
        addZoneOnServer("Museum", LOUVRE, 157)
        val home = home()
        // Home ignores a tap within a second of the last one (of the boot, here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clicked directly once a second of simulated time has passed.
        home.binding.llRealTimeLocation.performClick()
        val live = follow<RealTimeLocationActivity>()
        tap(live.realTimeTrackingFragment.binding.imgZoneAlert)
        // The zone list is the fragment placed in flFragment.
        val zones = live.supportFragmentManager.findFragmentById(R.id.flFragment) as ZoneAlertFragment
        // progressDialog may still be null; comparing with false waits until it exists and is
        // hidden.
        waitUntil { zones.progressDialog?.isShowing == false }
        return zones
    }

    @Test
    fun theLiveMapsZoneListTogglesDeletesAndCreates() {
        val zones = liveZoneList()
        // The single seeded zone.
        val row = rows(zones.binding.recyclerView).single()
        assertEquals(listOf("Museum", "Rue de Rivoli, 75001 Paris"), texts(row))
        tap(row.findViewById(R.id.ivNotification))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.zone_notification_is_off) }
        assertFalse(zonesOnServer().single().get("isNotificationOn").asBoolean)
        tap(row.findViewById(R.id.ivCircleDelete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes))
        // The fragment's list empties when the delete reply is handled.
        waitUntil { zones.zoneList!!.isEmpty() }
        assertTrue(zonesOnServer().isEmpty())
        // The empty-state panel returns once no zones remain.
        assertEquals(View.VISIBLE, zones.binding.rightPanel.visibility)
        // A zone created from this list's + joins it.
        createZone(zones.binding.imageView, "Tower", "Eiffel Tower", 59)
        assertEquals(listOf("Tower", "Champ de Mars, 75007 Paris"), texts(rows(zones.binding.recyclerView).single()))
        // The empty panel hides again once a zone exists.
        assertEquals(View.GONE, zones.binding.rightPanel.visibility)
    }

    @Test
    fun theLiveMapsZoneListIsFreedByARefusedToggleAndFailuresWithoutMessage() {
        val zones = liveZoneList()
        // Every REST call is now refused with 401.
        staleToken()
        tap(rows(zones.binding.recyclerView).single().findViewById(R.id.ivNotification))
        // The refused toggle must still close the progress dialog.
        waitUntil { zones.progressDialog?.isShowing == false }
        // Each callback gets a failure with no message; the zone must remain in the list
        // afterwards.
        failWithoutMessage(ZoneNotificationCallback(false, zones))
        failWithoutMessage(FragmentZoneRemoveCallback(0, zones, zones.zoneList!!.single()))
        failWithoutMessage(ZoneFetchCallback(zones))
        // Neither the refused toggle nor the failures removed the zone.
        assertEquals(1, zones.zoneList!!.size)
    }

    @Test
    fun aFriendEnteringMyZoneSendsMeAPushThatOpensIt() {
        moveTo(TOWER[0], TOWER[1])
        home()
        addZoneOnServer("Museum", LOUVRE, 157)
        val friend = friend()
        // The friend reports a point 0.001° east of the Louvre, about 73 m from the centre, inside
        // the 157 m radius.
        friend.emit("notification-alert", """{"latitude":${LOUVRE[0]},"longitude":${LOUVRE[1] + 0.001},"userCode":"${friend.code}"}""")
        // The firebaseToken stored when home registered the device; pushes are matched against it.
        val token = prefs.getString("firebaseToken", "")
        // Only a push carrying a zoneName counts, which sets the zone alert apart from other
        // pushes to this device.
        waitUntil { server.pushes().any { it.token == token && "zoneName" in it.data } }
        val push = server.pushes().last { it.token == token }
        assertEquals("Museum", push.data["zoneName"])
        // Replays the push's data as intent extras, the way FCM hands a message to the messaging
        // service.
        val delivery = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        push.data.forEach { (k, v) -> delivery.putExtra(k, v) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, delivery).create().startCommand(0, 1)
        // The zone alert is the newest notification; its content intent opens the zone map.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        notification.contentIntent.send()
        val map = follow<ZoneLocateActivity>()
        waitUntil { map.circle != null }
        assertEquals("Museum Zone", map.binding.tvToolbarTitle.text.toString())
        assertEquals(157.0, map.circle!!.radius, 0.0)
        // Back from a notification goes home.
        map.onBackPressed()
        // Back from a screen opened by a notification starts the home screen instead of only
        // closing.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A push tapped while the app was closed starts the app with the zone's name.
        Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("zoneName", "Museum")).setup()
        val again = follow<ZoneLocateActivity>()
        // The flag is set, so back from this map also goes home.
        assertTrue(again.intent.getBooleanExtra("isFromNotification", false))
        waitUntil { again.circle != null }
    }

    @Test
    fun enteringAFriendsZonePushesItsOwner() {
        // Registers me; the friend then shares locations with me.
        home()
        val friend = friend()
        // The zone belongs to the friend, not to me.
        addZoneOnServer("Louvre zone", LOUVRE, 157, owner = friend)
        moveTo(TOWER[0], TOWER[1])
        // The sharing service reports my later positions.
        Robolectric.buildService(LocationShareService::class.java).create().startCommand(0, 1)
        idle()
        // Into the friend's zone, about 73 m from its centre.
        moveTo(LOUVRE[0], LOUVRE[1] + 0.001)
        // The friend's pushes carry the token the peer registered with.
        waitUntil { server.pushes().any { it.token == "peer-${friend.code}" } }
        assertEquals("Louvre zone", server.pushes().last { it.token == "peer-${friend.code}" }.data["zoneName"])
    }

    @Test
    fun failuresWithoutAMessageAreOnlyLogged() {
        moveTo(TOWER[0], TOWER[1])
        registerDevice()
        val list = openList()
        // The map is built directly with the notification flag, as a push would open it.
        val map = Robolectric.buildActivity(ZoneLocateActivity::class.java,
            Intent().putExtra("isFromNotification", true).putExtra("zoneName", "Museum")).setup().get()
        // Each callback gets a failure without a message; the test only requires that none of them
        // throws.
        failWithoutMessage(ZoneLocateCallback(map, "Museum"))
        failWithoutMessage(ZoneRemoveCallback(0, list, ZoneAlertModel("1", "Museum")))
        failWithoutMessage(ZoneAlertResponseCallback(true, list))
    }
}

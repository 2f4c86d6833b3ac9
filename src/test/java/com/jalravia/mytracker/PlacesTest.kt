/*
 * Drives the saved-places and nearby screens under Robolectric and checks what they list, copy,
 * share and start. A Geocoder shadow answers from a shared map of exact coordinates, which the
 * test's initializer fills with two landmark positions before any screen asks. Each test reaches
 * the places tab from home and then chains helpers: currentLocation opens the current-location
 * screen and moves the device, save fills and submits the form from that screen, and follow or
 * opened picks up whichever activity the app started next. Map contents are read by reflection
 * from a GoogleMap field, and list rows are found by walking the view tree for exact text.
 */
package com.jalravia.mytracker

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalravia.mytracker.activity.AddSaveLocationActivity
import com.jalravia.mytracker.activity.NearByLocationActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SavedPlacesActivity
import com.jalravia.mytracker.activity.SavedPlacesListActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration
import java.util.Locale

/** The device's geocoder: the street a test names at each position, none elsewhere. */
@Implements(Geocoder::class)
class StreetGeocoder {
    /**
     * Shared by every instance and test in the JVM and never cleared. Keys are exact Double pairs,
     * so a position must match bit for bit: 48.8584 to 2.2945 finds its street, while 48.85840001
     * finds none.
     */
    companion object {
        val streets = mutableMapOf<Pair<Double, Double>, String>()
    }

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOfNotNull(streets[latitude to longitude]?.let { line -> Address(Locale.US).apply { setAddressLine(0, line) } })
}

/**
 * Registers the shadow for every test here, so any Geocoder the app builds reads from streets.
 */
@Config(shadows = [StreetGeocoder::class])
class PlacesTest : TrackerTest() {
    private val tower = 48.8584 to 2.2945
    private val clock = 51.5007 to -0.1246

    /**
     * JUnit builds a new instance for each test, so this runs once per test. Putting the same keys
     * again only overwrites them with equal values.
     */
    init {
        StreetGeocoder.streets[tower] = "Champ de Mars, Paris"
        StreetGeocoder.streets[clock] = "Westminster, London"
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due. upFor(0) runs
     * only what is already due.
     */
    private fun upFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The saved places tab, reached from home's "saved places". */
    private fun placesTab(): RealTimeLocationActivity {
        val home = home()
        moveTo(0.0, 0.0)
        upFor(1100) // home ignores taps within a second of the last one, device start included
        home.binding.llSavedPlaces.performClick()
        return follow()
    }

    /** My current location at a position, opened from the tab's add button. */
    private fun currentLocation(tab: RealTimeLocationActivity, position: Pair<Double, Double>): SavedPlacesActivity {
        // The fragment's add button opens the current-location screen.
        tab.savedPlacesFragment.binding.imageView.performClick()
        val screen = follow<SavedPlacesActivity>()
        // The device moves only after the screen has started, so the wait below lasts until that
        // screen receives its first fix and fills the latitude.
        moveTo(position.first, position.second)
        waitUntil { screen.binding.tvLatitude.text.isNotEmpty() }
        return screen
    }

    /** The save form for that position, filled in; returns it once Save is tapped. */
    private fun save(tab: RealTimeLocationActivity, position: Pair<Double, Double>, name: String,
                     phone: String = "98765 43210", note: String = "Meet at $name"): AddSaveLocationActivity {
        // The form is reached from the current-location screen, so it carries the position just
        // set and the street the geocoder gave for it.
        currentLocation(tab, position).binding.btnSaveLocation.performClick()
        val form = follow<AddSaveLocationActivity>()
        form.binding.etLocationName.setText(name)
        form.binding.etPhoneNumber.setText(phone)
        form.binding.etNote.setText(note)
        // Returns without waiting, so each caller decides whether to wait for the form to finish
        // or to read a refusal toast.
        form.binding.btnSecondary.performClick()
        return form
    }

    /** The next screen the app started, with its controller to close it as Android does after back. */
    private fun <T : Activity> opened(): ActivityController<T> {
        // The start can arrive after a delay, so this peeks without consuming. nextStartedActivity
        // then consumes the intent, so a later follow or opened cannot take it again.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // The class comes from the intent's component and the cast is unchecked. setup() runs
        // create, start and resume, and the returned controller lets a test destroy the screen
        // itself.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /** The markers a screen's map holds. */
    private fun markers(screen: SavedPlacesActivity): List<Marker> {
        // This works only if getMapAsync calls back before it returns. If it did not, map would
        // still be null here and map!! would throw.
        var map: GoogleMap? = null
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        return markers(map!!)
    }

    private fun shown(view: View): List<String> {
        // Measures with an unspecified spec and lays out a tall 1080×6000 area, so the
        // RecyclerView binds enough rows for all their texts to be collected.
        view.measure(0, 0); view.layout(0, 0, 1080, 6000)
        return texts(view)
    }

    /** The markers a map holds (the stand-in keeps them in its shape list). */
    private fun markers(map: GoogleMap) = (GoogleMap::class.java.getDeclaredField("shapes").apply { isAccessible = true }.get(map) as List<*>)
        .filterIsInstance<Marker>()

    /** The list row (a RecyclerView's child) that shows the text. */
    private fun row(view: View, text: String): View? =
        find(view, text)?.let { label -> generateSequence(label) { it.parent as? View }.first { it.parent is RecyclerView } }

    /**
     * Searches depth first and returns the first view in child order. Matching is on the whole
     * text, so "Tower" does not match "Meet at Tower".
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun savedPlacesAreListedWithTheirData() {
        val tab = placesTab()
        // The saves run one after another, and each waits for its form to finish, so the next save
        // starts from the tab again.
        for ((position, name) in listOf(tower to "Tower", clock to "Clock")) {
            val form = save(tab, position, name)
            waitUntil { form.isFinishing }
        }
        // Each saved place is appended to the tab.
        assertEquals(listOf("Tower", "Champ de Mars, Paris", "+91 9876543210", "Meet at Tower"),
            shown(tab.savedPlacesFragment.binding.recyclerView).take(4))
        // The list screen loads them from the server: name, address, phone, note, date, a small map.
        currentLocation(tab, tower).binding.ivSavedPlaces.performClick()
        // The list screen is opened from the current-location screen's saved-places button.
        val list = follow<SavedPlacesListActivity>()
        // The screen loads its rows from the server, so the test waits until both saved places
        // have arrived.
        waitUntil { list.binding.recyclerView.adapter!!.itemCount == 2 }
        val texts = shown(list.binding.recyclerView)
        // The assertions assume six texts per row, so the second row begins at index 6. The phone
        // typed as "98765 43210" is listed as "+91 9876543210".
        assertEquals(listOf("Clock", "Westminster, London", "+91 9876543210", "Meet at Clock"), texts.drop(6).take(4))
        // Index 4 is the first row's date: a word, a comma, then a two-digit day, a month word and
        // a four-digit year, separated by hyphens.
        assertTrue(texts[4], Regex("\\w+, \\d\\d-\\w+-\\d{4}").matches(texts[4]))
        // Each row's small map holds its own place's marker alone, bound again too.
        list.binding.recyclerView.adapter!!.notifyDataSetChanged()
        // A fresh layout makes the rebinding actually happen before the rows are read.
        shown(list.binding.recyclerView)
        for (name in listOf("Tower", "Clock")) row(list.binding.recyclerView, name)!!.findViewById<MapView>(R.id.mapView)
            .getMapAsync { map -> assertEquals(listOf(name), markers(map).map { it.title }) }
        // The hide label toggles its row's map: after one tap it reads "Show map" and the MapView
        // is no longer shown.
        val hide = row(list.binding.recyclerView, "Tower")!!.findViewById<TextView>(R.id.tvHideMap)
        hide.performClick()
        assertEquals("Show map", hide.text.toString())
        assertFalse(row(list.binding.recyclerView, "Tower")!!.findViewById<View>(R.id.mapView).isShown)
    }

    @Test
    fun aMissingFieldOrASavedAddressIsRefused() {
        val tab = placesTab()
        val first = save(tab, tower, "Tower")
        waitUntil { first.isFinishing }
        // The same address again is refused before the fields are checked.
        val again = save(tab, tower, "Tower again")
        assertEquals("Place already exist", ShadowToast.getTextOfLatestToast())
        assertFalse(again.isFinishing)
        // Each case uses the second position, which is not yet saved, so the duplicate check
        // passes and the field checks are reached. The cases follow the order of those checks:
        // name, phone, phone length, note. A lone space in the note counts as empty.
        for ((fields, refusal) in listOf(
            Triple("", "98765 43210", "note") to "Please enter location name",
            Triple("Clock", "", "note") to "Please enter phone number",
            Triple("Clock", "123", "note") to "Please enter valid phone number",
            Triple("Clock", "98765 43210", " ") to "Please enter note",
        )) {
            val form = save(tab, clock, fields.first, fields.second, fields.third)
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
            assertFalse(form.isFinishing)
        }
        // Reads the server's list for this device's code. Exactly one place proves that no refused
        // save reached the server.
        assertEquals(1, asMe("/v2/place/get-places", """{"userCode":"${prefs.getString("MY_CODE", "")}"}""").getAsJsonArray("places").size())
        // A save the server refuses (it no longer knows this device) leaves the form usable.
        staleToken()
        val refused = save(tab, clock, "Clock")
        // The progress dialog closing marks the end of the refused request. progressDialog!!
        // requires that the save created the dialog.
        waitUntil { refused.progressDialog!!.isShowing == false }
        assertFalse(refused.isFinishing)
    }

    @Test
    fun currentLocationShowsThePositionToCopyAndShare() {
        val here = currentLocation(placesTab(), clock)
        assertEquals(listOf("51.5007", "-0.1246", "Westminster, London"),
            listOf(here.binding.tvLatitude, here.binding.tvLongitude, here.binding.tvAddress).map { it.text.toString() })
        // The copied text has a space after "Address:", while the shared text below has none. Each
        // assertion pins its own format.
        here.binding.llCopy.performClick()
        val copied = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertEquals("Latitude:51.5007\nLongitude:-0.1246\nAddress: Westminster, London", copied)
        assertEquals("Copy!!", ShadowToast.getTextOfLatestToast())
        here.binding.llShare.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra is deprecated on newer API levels but still returns
        // the wrapped intent.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Latitude:51.5007\nLongitude:-0.1246\nAddress:Westminster, London", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun noPlacesShowTheEmptyStateAndOfflineOffersRetry() {
        val tab = placesTab()
        val fragment = tab.savedPlacesFragment
        // With nothing saved, the right panel holds the empty-state message.
        waitUntil { fragment.binding.rightPanel.isShown }
        assertTrue(texts(fragment.binding.rightPanel).contains("No saved places yet."))
        // A place saved meanwhile (straight to the server), then the tab opened again while offline.
        asMe("/v2/place/add-place", """{"location":{"latitude":1.5,"longitude":2.5},"locationName":"Office","address":"Main St",
            "phoneNumber":"+91 9876543210","additionalNotes":"","userCode":"${prefs.getString("MY_CODE", "")}"}""")
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be restored before the retry.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the device look offline.
        connectivity.setActiveNetworkInfo(null)
        // Switching to another tab and back reloads the places fragment while offline. Each
        // upFor(0) runs the posted switch.
        tab.binding.bottomNavigationView.selectedItemId = R.id.userListNav
        upFor(0)
        tab.binding.bottomNavigationView.selectedItemId = R.id.savesPlaceNav
        upFor(0)
        // The left panel is the offline panel with the retry button.
        assertTrue(fragment.binding.leftPanel.isShown)
        connectivity.setActiveNetworkInfo(network)
        // The network is back before the retry, so the retry loads the place saved meanwhile and
        // hides both panels.
        fragment.binding.button.performClick()
        waitUntil { fragment.binding.recyclerView.adapter!!.itemCount > 0 }
        assertFalse(fragment.binding.leftPanel.isShown)
        assertFalse(fragment.binding.rightPanel.isShown)
        assertTrue(shown(fragment.binding.recyclerView).contains("Office"))
    }

    @Test
    fun theListOffersRetryWhenTheServerCannotBeReached() {
        val here = currentLocation(placesTab(), tower)
        // ServerSocket(0) takes a free port, and use closes it before the app connects, so the
        // connection is refused.
        app.serverUrl = "http://localhost:" + ServerSocket(0).use { it.localPort } // nothing listens there
        here.binding.ivSavedPlaces.performClick()
        val list = follow<SavedPlacesListActivity>()
        waitUntil { list.binding.llFirst.isShown }
        // After the failure, the retry view shows and the progress dialog is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun eachCurrentLocationScreenShowsMeOnItsOwnMapUntilClosed() {
        val tab = placesTab()
        tab.savedPlacesFragment.binding.imageView.performClick()
        // opened is used instead of follow so the test keeps controllers and can destroy the
        // screens itself.
        val first = opened<SavedPlacesActivity>()
        // The same screen again, from its list's add button, the first one left behind it.
        first.get().binding.ivSavedPlaces.performClick()
        // The list screen's leading button opens a second current-location screen, and the first
        // stays alive behind it.
        follow<SavedPlacesListActivity>().binding.ivLeading.performClick()
        val second = opened<SavedPlacesActivity>()
        moveTo(tower.first, tower.second)
        // One device move updates both screens, and each map then holds one marker at the tower.
        waitUntil { listOf(first, second).all { it.get().binding.tvLatitude.text.toString() == "48.8584" } }
        for (screen in listOf(first, second)) {
            assertEquals(listOf(LatLng(tower.first, tower.second)), markers(screen.get()).map { it.position })
        }
        // Closed, they follow the device no more.
        second.pause().stop().destroy()
        first.pause().stop().destroy()
        moveTo(clock.first, clock.second)
        // A second of looper time after the move leaves both screens at the tower's latitude, so
        // neither still receives positions.
        upFor(1000)
        assertEquals(listOf("48.8584", "48.8584"), listOf(first, second).map { it.get().binding.tvLatitude.text.toString() })
    }

    /** Home's "location near by" with the maps app installed or not. */
    private fun nearby(mapsInstalled: Boolean): NearByLocationActivity {
        if (mapsInstalled) {
            // Registers an activity for the maps package that handles VIEW intents with a geo
            // scheme, so intent resolution finds it. Without this, nothing resolves such an
            // intent.
            val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            shadowOf(app.packageManager).addActivityIfNotPresent(maps)
            shadowOf(app.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo")
            })
        }
        val home = home()
        moveTo(0.0, 0.0)
        // The same one-second gap as placesTab, so home accepts the tap.
        upFor(1100)
        home.binding.llLocationNearBy.performClick()
        return follow()
    }

    @Test
    fun aNearbyCategoryOpensMapsWithItsQuery() {
        val screen = nearby(mapsInstalled = true)
        shown(screen.binding.recyclerView)
        row(screen.binding.recyclerView, "Cafe")!!.performClick()
        val maps = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // A geo URI with 0,0 and a q parameter asks the maps app to search for the category's
        // name, here "Cafe".
        assertEquals("geo:0,0?q=Cafe", maps.dataString)
        // The intent names the maps package explicitly, so no chooser is involved.
        assertEquals("com.google.android.apps.maps", maps.`package`)
    }

    @Test
    fun withoutTheMapsAppNearbySaysSo() {
        val screen = nearby(mapsInstalled = false)
        shown(screen.binding.recyclerView)
        row(screen.binding.recyclerView, "Gym")!!.performClick()
        // Nothing is started; the toast is the only response.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("Google maps is not installed", ShadowToast.getTextOfLatestToast())
    }
}

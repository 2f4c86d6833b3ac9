/*
 * Gives every Robolectric test class one shared backend and helpers that play the device's user,
 * its FCM service, its location provider and other devices. startServer must run before each
 * class's application boots, because the app reads the backend URLs from the system properties it
 * sets. Tests then register through registerDevice or home. They drive screens with follow,
 * waitUntil, rows and texts, and reach the backend directly through asMe or Peer. Peer sockets
 * gather in one shared list, and closeSockets shuts them after each test along with the app's own
 * socket.
 */
package com.jalravia.mytracker

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.location.LocationPrefs
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.fcm.MyFirebaseMessagingService
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import server.TrackerServer
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the app's tests: one backend replacement for the whole run, pointed at by the app's
 * settings before the application starts, and helpers to drive screens as a user would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class TrackerTest {
    companion object {
        /**
         * Set once per JVM; later classes find it initialized and reuse the same backend instance.
         */
        lateinit var server: TrackerServer

        /** The other devices' connections of the running test, closed when it ends. */
        private val sockets = CopyOnWriteArrayList<Socket>()

        /**
         * Runs for every class, not only the first, so the call factory and properties are set
         * again even when the server is reused.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) server = TrackerServer.start()
            // Every device's long poll goes to one host, closed ones taking a while to wind down: more than OkHttp's 5 at once.
            IO.setDefaultOkHttpCallFactory(OkHttpClient.Builder().dispatcher(Dispatcher().apply { maxRequestsPerHost = 64 }).build())
            // A class in a sandbox of its own (other graphics) has its own backend: point at it.
            System.setProperty("tracker.serverUrl", server.url())
            // Both URLs come from the one server instance, so the app's REST and socket traffic
            // reach the same backend.
            System.setProperty("tracker.socketUrl", server.socketUrl())
        }
    }

    /** Each test's application opens its own connection: it goes with the test, as with the process on a device. */
    @After
    fun closeSockets() {
        (app.socketRepository.mSocket as Socket?)?.disconnect()
        // Peer sockets are closed after the app's own socket is disconnected.
        sockets.forEach { it.close() }
        // Clearing keeps the list to the current test's sockets, so a later test never closes them
        // twice.
        sockets.clear()
    }

    /**
     * Looked up on every access, since Robolectric gives each test a new application; a cached
     * value would outlive its test.
     */
    val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * Also derived from the current application on each access, so helpers such as staleToken and
     * the app edit the same preferences.
     */
    val prefs get() = LocationPrefs.fromContext(app).prefs

    /** Runs the main looper, letting time pass, until the condition holds (network replies included). */
    fun waitUntil(seconds: Long = 10, condition: () -> Boolean) {
        // The deadline is wall-clock time: the default of 10 gives end = now + 10000 ms, however
        // much simulated time the looper advances meanwhile.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            // Checked only while the condition is false, so a condition that already holds returns
            // at once; past the deadline an IllegalStateException "timed out" ends the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round advances the paused main looper by 100 ms of simulated time, running
            // posted tasks and delayed ones that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep lets OkHttp and socket threads finish their work and post replies to
            // the main looper for the next round.
            Thread.sleep(20)
        }
    }

    /** The next screen the app started, brought up the way Android would. */
    fun <T : Activity> follow(): T {
        // Waits rather than reading at once, because a screen may start the next one only after a
        // network reply.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Reading nextStartedActivity removes the intent, so the next call to follow gets the
        // screen started after it.
        val intent: Intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup runs create, start, postCreate, resume and visible, and the intent is passed along
        // so the screen can read its extras.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** What FCM does on a fresh install: it hands the app's messaging service a token. */
    fun registerDevice(token: String = "fcm-" + System.nanoTime()): String {
        val intent = Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token)
        // startCommand delivers the new-token intent; the registration it triggers finishes
        // asynchronously, hence the wait below.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        // Registration counts as done once an AUTH_TOKEN is stored; the default token differs on
        // each call because it includes nanoTime.
        waitUntil { !prefs.getString("AUTH_TOKEN", "").isNullOrEmpty() }
        // The code stored by the same registration, or "" if none was stored.
        return prefs.getString("MY_CODE", "")!!
    }

    /** A registered device on its home screen, reached the way the start leaves it. */
    fun home(): MainActivity {
        // Registers only when no auth token is stored yet, so calling home after registerDevice
        // keeps that registration.
        if (prefs.getString("AUTH_TOKEN", "").isNullOrEmpty()) registerDevice()
        // Built directly rather than through follow, so no earlier screen runs first.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The device's position, as its location provider reports it (permissions granted). */
    fun moveTo(latitude: Double, longitude: Double) {
        // Permissions are granted before the fix arrives, so code reacting to the new position may
        // read it and post notifications.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS
        )
        val manager = app.getSystemService(LocationManager::class.java)
        // GPS and network providers both get the same enabled fix, so the app sees it whichever
        // provider it listens to.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(manager).setProviderEnabled(provider, true)
            shadowOf(manager).simulateLocation(Location(provider).apply {
                // A current timestamp and 5 m accuracy make this fix the newest and most precise
                // one available.
                this.latitude = latitude; this.longitude = longitude; accuracy = 5f; time = System.currentTimeMillis()
            })
        }
    }

    /** A REST call as this device, with the code and token it stored: a POST with [json], else a GET. */
    fun asMe(path: String, json: String? = null): JsonObject {
        // Sends the stored token and code; after staleToken the token is "stale".
        val request = Request.Builder().url(server.url() + path)
            .header("Authorization", prefs.getString("AUTH_TOKEN", "")!!).header("code", prefs.getString("MY_CODE", "")!!)
        // The builder stays a GET unless json is given.
        if (json != null) request.post(RequestBody.create(MediaType.get("application/json"), json))
        // Runs synchronously on the test thread and closes the response; a body that is not a JSON
        // object makes parsing throw.
        OkHttpClient().newCall(request.build()).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    /** A fresh code for another device or a group (never one the app's generator makes: it has no 1 or 0). */
    fun newCode(length: Int = 5) = (1..length).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")

    /** A new device that asked to be my friend, accepted by me: each shares its location with the other. */
    fun friend(code: String = newCode()): Peer {
        // Constructing the peer registers it on the backend.
        val peer = Peer(code)
        peer.post("/v2/friend/add-friend", """{"currentUserCode":"$code","friendCode":"${prefs.getString("MY_CODE", "")}","nickName":""}""")
        asMe("/v2/friend/accept-friend-request", """{"currentUserCode":"${prefs.getString("MY_CODE", "")}","friendCode":"$code"}""")
        return peer
    }

    /** The server no longer knows this device's token: each REST call of the app is answered 401. */
    fun staleToken() = prefs.edit().putString("AUTH_TOKEN", "stale").commit()

    /** A request that failed without a message, as some network failures do, handed to [callback]. */
    fun <T> failWithoutMessage(callback: Callback<T>) {
        // Any real Call serves: it is only handed to onFailure and never executed.
        @Suppress("UNCHECKED_CAST")
        val call = ApiFactory.createUserService().create(ApiFactory.TrackerApi::class.java).getAll(emptyMap()) as Call<T>
        // The IOException carries no message, so the callback's getMessage() returns null.
        callback.onFailure(call, IOException())
    }

    /** The rows a list shows, laid out as on a phone screen. */
    open fun rows(list: RecyclerView): List<View> {
        // Measured and laid out at exactly 1080 × 1920 px, so the RecyclerView creates and binds
        // only the rows that fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Children are returned in index order, which is top to bottom for a vertical list.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts a screen shows, top to bottom. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so none of its texts are collected.
        !view.isShown -> emptyList()
        // Blank texts are dropped, so empty labels never shift positions in expected lists.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Depth-first over the children in index order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Another device, talking to the backend directly. */
    class Peer(val code: String) {
        /**
         * Each peer uses its own client, separate from the app's.
         */
        private val http = OkHttpClient()
        /**
         * Registers while the peer is being built, without auth headers because there is no token
         * yet; the firebaseToken "peer-<code>" is what tests match pushes against.
         */
        val token: String = post("/user/add-user", """{"code":"$code","firebaseToken":"peer-$code","userName":"Peer $code",
            "currentLocation":{"latitude":0,"longitude":0}}""", auth = false)
            .getAsJsonObject("createdUser").get("authToken").asString
        /**
         * Pairs of event name and first argument as text. They are added from socket threads,
         * hence the copy-on-write list.
         */
        val events = CopyOnWriteArrayList<Pair<String, String>>()
        private var socket: Socket? = null

        fun post(path: String, json: String, auth: Boolean = true) =
            call(Request.Builder().url(server.url() + path).post(RequestBody.create(MediaType.get("application/json"), json)), auth)

        fun get(path: String) = call(Request.Builder().url(server.url() + path), true)

        private fun call(builder: Request.Builder, auth: Boolean): JsonObject {
            // During construction auth is false, because token is still being assigned.
            if (auth) builder.header("Authorization", token).header("code", code)
            http.newCall(builder.build()).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
        }

        /** Goes online and records every event the server sends it. */
        fun connect(vararg listen: String): Peer {
            // Listeners are attached before connect, so events sent right after connecting are not
            // missed.
            val s = ownSocket()
            for (event in listen) s.on(event) { args -> events.add(event to args[0].toString()) }
            s.connect()
            socket = s
            // Announces the peer's code over the socket just opened; emit reuses it.
            emit("init-user", """{"userCode":"$code"}""")
            return this
        }

        /**
         * If connect was never called, opens and connects a socket without listeners, so emitting
         * alone is enough to send.
         */
        fun emit(event: String, json: String) {
            (socket ?: ownSocket().also { it.connect(); socket = it }).emit(event, json)
        }

        /** A connection of this device's own (IO.socket alone hands every caller of a URL one shared socket). */
        private fun ownSocket(): Socket = IO.socket(server.socketUrl(), IO.Options().apply { forceNew = true }).also { sockets.add(it) }
    }
}

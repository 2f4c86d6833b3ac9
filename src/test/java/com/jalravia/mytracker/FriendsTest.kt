/*
 * Drives the friends features under Robolectric: showing and sharing this device's code, adding by
 * code, sending, cancelling, accepting and rejecting requests, and the friend list with renaming,
 * deleting and the sharing toggle. It also covers the Invisible tab for hidden friends and
 * location history. `start` registers the device and opens home, and `userList` opens the
 * user-list screen and waits for `MyApplication.friendsFragment` to finish loading. Later steps
 * reach that fragment through `friendsTab`. Each result is checked twice, on screen and through
 * the server from the peer's side with `friendsOf` and `pendingOf`. `staleToken` makes the next
 * calls fail, and restoring the saved `AUTH_TOKEN` lets later calls through again.
 */
package com.jalravia.mytracker

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.CancelRequestCallback
import app.callback.DisconnectFriendCallback
import app.callback.FriendAcceptCallback
import app.callback.FriendListLoadCallback
import app.callback.FriendNameUpdateCallback
import app.callback.FriendRequestResponseCallback
import app.callback.FriendStatusCallback
import app.callback.FriendsReloadCallback
import app.callback.LocationHistoryCallback
import app.callback.PendingFriendsCallback
import app.ui.ConnectCallback
import app.ui.ConnectFriendCallback
import app.ui.ConnectSuccessCallback
import app.ui.DeleteFriendCallback
import app.ui.FriendListCallback
import app.ui.HideFriendCallback
import app.ui.HiddenFriendsCallback
import app.ui.TrackingUpdateCallback
import com.jalravia.mytracker.activity.ConnectedFriendsActivity
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.LocationHistoryActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.ShareMySecurityCodeActivity
import com.jalravia.mytracker.model.GetFriend
import com.qtonz.locationgps.phonetracker.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** Friends: my code, adding by code, requests, the friend list and its actions, hiding, history. */
class FriendsTest : TrackerTest() {
    companion object {
        /**
         * The counter is seeded from `nanoTime` modulo 5000 and shared by every test in the JVM,
         * so each peer gets a new code. Seeded at 4321, the first code is F4322.
         */
        private val next = AtomicInteger((System.nanoTime() % 5000).toInt())
    }

    /**
     * Set by `start` or directly from `registerDevice`. Reading it earlier throws, because the
     * field is `lateinit`.
     */
    private lateinit var myCode: String

    /** Another device with a fresh code (one letter, four digits: never one the app generates). */
    private fun peer() = Peer("F%04d".format(next.incrementAndGet() % 10000))

    /** Home of a registered device; [before] runs once the device has its code. */
    private fun start(before: () -> Unit = {}): MainActivity {
        myCode = registerDevice()
        // Runs after registration but before home is built, so a request made here is already
        // pending when home first loads its badge.
        before()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home's buttons ignore taps within a second of the last one, counted from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    /**
     * This device's friends, fetched with its own token and keyed by `friendCode`. `associateBy`
     * keeps the last entry for a repeated code.
     */
    private fun myFriends() = asMe("/v2/friend/friends/$myCode").getAsJsonArray("friends")
        .map { it.asJsonObject }.associateBy { it.get("friendCode").asString }

    /** This device asks the peer, calling it "Bea", and the peer accepts, through the server. */
    private fun befriend(peer: Peer): Peer {
        // The request is sent as this device with nickname "Bea". The peer then accepts it with
        // its own token, and the peer is returned for chaining.
        asMe("/v2/friend/add-friend", """{"currentUserCode":"$myCode","friendCode":"${peer.code}","nickName":"Bea"}""")
        peer.post("/v2/friend/accept-friend-request", """{"currentUserCode":"${peer.code}","friendCode":"$myCode"}""")
        return peer
    }

    /**
     * The friendship as the peer sees it, keyed by `friendCode`, so `friendsOf(b)[myCode]` reads
     * this device's entry.
     */
    private fun friendsOf(peer: Peer) = peer.get("/v2/friend/friends/${peer.code}").getAsJsonArray("friends")
        .map { it.asJsonObject }.associateBy { it.get("friendCode").asString }

    /**
     * The codes of users whose requests to the peer are still pending.
     */
    private fun pendingOf(peer: Peer) = peer.post("/v2/friend/pendig-requests", """{"userCode":"${peer.code}"}""")
        .getAsJsonArray("pendingFriends").map { it.asJsonObject.get("friendCode").asString }

    /** Home → add friend: a request to [b] by its code typed in lower case, named "Bea", until the chat record shows. */
    private fun requestByCode(home: MainActivity, b: Peer): CreateNewAccountActivity {
        home.binding.llAddFriends.performClick()
        val add = follow<CreateNewAccountActivity>()
        // The code is typed in lower case, so the add screen must match codes regardless of case.
        add.binding.pinOtherCode.setText(b.code.lowercase())
        add.binding.edtOtherCodeName.setText("Bea")
        add.binding.btnAddAccount.performClick()
        waitForToast(app.getString(R.string.friend_request_sent_successfully))
        // Returns the add screen still open, because its cancel dialog is what the cancel tests
        // tap next.
        waitUntil { b.get("/v2/chat-record/all").getAsJsonArray("chatRecords").size() == 1 }
        return add
    }

    /**
     * Null until a toast is shown after the last `ShadowToast.reset()`.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun waitForToast(text: String) = waitUntil { toast() == text }


    /**
     * Takes the first row with any visible text ending in the code, which matches texts such as
     * "code : F0001" and "F0001 (Peer F0001)". `first` throws when no row matches.
     */
    private fun row(list: RecyclerView, code: String) =
        rows(list).first { r -> rowTexts(r).any { it.endsWith(code) } }

    /** The texts a row shows. */
    private fun rowTexts(view: View): List<String> = when {
        // A view that isn't visible hides its whole subtree, so texts inside a gone panel are not
        // collected.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Home → user list: the Friends tab, once loaded. */
    private fun userList(home: MainActivity): ActivityController<RealTimeLocationActivity> {
        // Clears both static fields so the waits below see the fragments this screen creates, not
        // ones an earlier test left.
        MyApplication.friendsFragment = null
        MyApplication.unvisibleFriendFragment = null
        home.binding.llYourUserList.performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(RealTimeLocationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The tab counts as loaded once it is resumed and its progress dialog is closed. An
        // exception while reading the dialog counts as not ready yet.
        waitUntil { MyApplication.friendsFragment?.let { it.isResumed && runCatching { !it.progressDialog.isShowing }.getOrDefault(false) } == true }
        return screen
    }

    /**
     * Throws until `userList` has set the fragment.
     */
    private val friendsTab get() = MyApplication.friendsFragment!!
    private fun friendRows() = rows(friendsTab.binding.rvFriend)

    @Test
    fun myCodeIsShownCopiedAndShared() {
        val home = start()
        home.binding.llShareMySecurityCode.performClick()
        val screen = follow<ShareMySecurityCodeActivity>()
        assertEquals(myCode, screen.binding!!.tvCode.text.toString())
        screen.binding!!.ivCopy.performClick()
        // The copy button confirms with a fixed toast, and the clipboard's first item holds
        // exactly the code.
        assertEquals("Security Code Copied", toast())
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(myCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
        screen.binding!!.llShareCode.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with a space and then the code, and the chooser wraps it as
        // `EXTRA_INTENT`.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" $myCode"))
    }

    @Test
    fun aRequestSentByCodeReachesTheFriendAndCanBeCancelled() {
        val home = start()
        val b = peer()
        val add = requestByCode(home, b)
        // The request shows up pending on the peer's side right after sending.
        assertEquals(listOf(myCode), pendingOf(b))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog shown after sending offers to cancel. A successful cancel finishes the add
        // screen and clears the pending request.
        dialog.findViewById<Button>(R.id.btnCancelRequest).performClick()
        waitForToast(app.getString(R.string.request_cancel_successfully))
        assertTrue(add.isFinishing)
        assertEquals(emptyList<String>(), pendingOf(b))
    }

    @Test
    fun cancellingARequestAcceptedMeanwhileSaysSo() {
        val home = start()
        val b = peer()
        val add = requestByCode(home, b)
        // The peer accepts before the cancel arrives. The server then reports the request as not
        // found, and the add screen stays open.
        b.post("/v2/friend/accept-friend-request", """{"currentUserCode":"${b.code}","friendCode":"$myCode"}""")
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnCancelRequest).performClick()
        waitForToast("Friend request not found")
        assertFalse(add.isFinishing)
        assertEquals(setOf(myCode), friendsOf(b).keys)
    }

    @Test
    fun addingByCodeRefusesWithTheMatchingMessage() {
        val home = start()
        val friend = befriend(peer())
        val asker = peer()
        asker.post("/v2/friend/add-friend", """{"currentUserCode":"${asker.code}","friendCode":"$myCode","nickName":"A"}""")
        home.binding.llAddFriends.performClick()
        val add = follow<CreateNewAccountActivity>()
        // Each attempt clears earlier toasts and waits for a new one, so every assertion reads the
        // reply to this attempt only.
        fun send(code: String, name: String = "Name") {
            add.binding.pinOtherCode.setText(code)
            add.binding.edtOtherCodeName.setText(name)
            ShadowToast.reset()
            add.binding.btnAddAccount.performClick()
            waitUntil { toast() != null }
        }
        // The blank name is checked first, before the code is considered.
        send(friend.code, " ")
        assertEquals(app.getString(R.string.please_enter_name), toast())
        send(myCode)
        assertEquals(app.getString(R.string.you_can_not_enter_your_code), toast())
        // No device registered this code, so the server reports an unknown user.
        send("ZZ9Z9")
        assertEquals(app.getString(R.string.user_not_found), toast())
        send(friend.code)
        assertEquals(app.getString(R.string.you_are_already_friends), toast())
        // The asker already sent this device a request, so a request back is refused as already
        // sent.
        send(asker.code)
        assertEquals(app.getString(R.string.friend_request_already_sent), toast())
    }

    @Test
    fun bAddsAByCodeAndAAcceptsFromTheFriendList() {
        val b = peer()
        // The peer's request is made in `before`, so home's first load shows the badge with 1.
        val home = start { b.post("/v2/friend/add-friend", """{"currentUserCode":"${b.code}","friendCode":"$myCode","nickName":"Ann"}""") }
        waitUntil { home.binding.tvNotificationCountAppBar.isShown }
        assertEquals("1", home.binding.tvNotificationCountAppBar.text.toString())
        val screen = userList(home)
        assertEquals("1", friendsTab.binding.tvNotiFriendRequest.text.toString())
        friendsTab.binding.llFriendRequest.performClick()
        val requests = follow<FriendRequestActivity>()
        waitUntil { !requests.dialog.isShowing }
        val row = rows(requests.binding.recyclerView).single()
        // A request row reads "<code> (<name>)", with the sender's code followed by its own name.
        assertEquals("${b.code} (Peer ${b.code})", row.findViewById<TextView>(R.id.tvFriendRequestCode).text.toString())
        row.findViewById<Button>(R.id.btnConform).performClick()
        waitForToast(app.getString(R.string.friend_request_accepted_successfully))
        assertEquals(0, rows(requests.binding.recyclerView).size)
        // Accepting the only request hides both the home badge and the list's request badge.
        assertEquals(View.GONE, home.binding.tvNotificationCountAppBar.visibility)
        assertEquals(View.GONE, friendsTab.binding.tvNotiFriendRequest.visibility)
        assertEquals(setOf(myCode), friendsOf(b).keys)
        // Back on the list, it reloads with the new friend.
        screen.pause().resume()
        waitUntil { friendsTab.binding.tvFriendCount.text.toString() == "Friends (1)" }
        assertEquals("code : ${b.code}", friendRows().single().findViewById<TextView>(R.id.tvCode).text.toString())
    }

    @Test
    fun aRejectedRequestMakesNoFriends() {
        val b = peer()
        val home = start()
        b.post("/v2/friend/add-friend", """{"currentUserCode":"${b.code}","friendCode":"$myCode","nickName":"Ann"}""")
        home.binding.rlAppbarNotification.performClick()
        val requests = follow<FriendRequestActivity>()
        waitUntil { !requests.dialog.isShowing }
        // Rejects the only request. The server then records no friendship, and the Friends tab
        // shows its empty panel with a count of 0.
        rows(requests.binding.recyclerView).single().findViewById<Button>(R.id.btnDelete).performClick()
        waitForToast(app.getString(R.string.friend_request_rejected_successfully))
        assertEquals(View.VISIBLE, requests.binding.topPanel.visibility)
        assertTrue(friendsOf(b).isEmpty())
        userList(home)
        assertTrue(friendsTab.binding.llNoFriend.isShown)
        assertEquals("Friends (0)", friendsTab.binding.tvFriendCount.text.toString())
    }

    @Test
    fun requestsOpenedFromTheirPushBeforeHomeAreAcceptedAndRejected() {
        val b = peer()
        val c = peer()
        myCode = registerDevice()
        for (p in listOf(b, c)) p.post("/v2/friend/add-friend", """{"currentUserCode":"${p.code}","friendCode":"$myCode","nickName":"A"}""")
        // The existing comment applies: the requests screen is built directly, as a push would
        // start it, with no home behind it.
        MyApplication.mainActivity = null // the push started the app: no home screen yet (static: an earlier test's may linger)
        val requests = Robolectric.buildActivity(FriendRequestActivity::class.java).setup().get()
        waitUntil { !requests.dialog.isShowing && rows(requests.binding.recyclerView).size == 2 }
        // The rows are picked by text because their order isn't fixed. After one is accepted, the
        // single remaining row belongs to `c`.
        row(requests.binding.recyclerView, "${b.code} (Peer ${b.code})").findViewById<Button>(R.id.btnConform).performClick()
        waitForToast(app.getString(R.string.friend_request_accepted_successfully))
        rows(requests.binding.recyclerView).single().findViewById<Button>(R.id.btnDelete).performClick()
        waitForToast(app.getString(R.string.friend_request_rejected_successfully))
        assertEquals(setOf(myCode), friendsOf(b).keys)
        assertTrue(friendsOf(c).isEmpty())
    }

    @Test
    fun acceptingAWithdrawnRequestShowsWhyAndReloads() {
        val b = peer()
        val c = peer()
        val home = start {
            for (p in listOf(b, c)) p.post("/v2/friend/add-friend", """{"currentUserCode":"${p.code}","friendCode":"$myCode","nickName":"A"}""")
        }
        home.binding.rlAppbarNotification.performClick()
        val requests = follow<FriendRequestActivity>()
        waitUntil { !requests.dialog.isShowing }
        // C cancels its request while the inbox is open.
        c.post("/v2/friend/reject-friend-request", """{"currentUserCode":"$myCode","friendCode":"${c.code}"}""")
        row(requests.binding.recyclerView, "${c.code} (Peer ${c.code})").findViewById<Button>(R.id.btnConform).performClick()
        waitForToast("Friend request not found")
        // After the "not found" toast the inbox reloads, and only `b`'s request remains.
        waitUntil { !requests.dialog.isShowing }
        val left = rows(requests.binding.recyclerView).map { it.findViewById<TextView>(R.id.tvFriendRequestCode).text.toString() }
        assertEquals(listOf("${b.code} (Peer ${b.code})"), left)
    }

    @Test
    fun requestsOpenedOfflineOfferRetryAgainWhenItFails() {
        val home = start()
        // With no network, the requests screen opens on its retry panel instead of loading.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        home.binding.rlAppbarNotification.performClick()
        val requests = follow<FriendRequestActivity>()
        assertTrue(requests.binding.bottomPanel.isShown)
        // Retry while the server still can't be reached: the request fails and the panel is back.
        app.serverUrl = "http://localhost:" + ServerSocket(0).use { it.localPort }
        requests.binding.button.performClick()
        waitUntil { requests.binding.bottomPanel.isShown }
        assertFalse(requests.dialog.isShowing)
    }

    @Test
    fun renameShowsTheNewNicknameInTheList() {
        val home = start()
        val b = befriend(peer())
        userList(home)
        val before = row(friendsTab.binding.rvFriend, b.code)
        assertEquals("Bea", before.findViewById<TextView>(R.id.tvFriendName).text.toString())
        // The edit icon opens the add screen in rename mode: prefilled with the current nickname,
        // with the code field disabled.
        before.findViewById<View>(R.id.ivEditName).performClick()
        val edit = follow<CreateNewAccountActivity>()
        assertEquals("Bea", edit.binding.edtOtherCodeName.text.toString())
        assertFalse(edit.binding.pinOtherCode.isEnabled)
        edit.binding.edtOtherCodeName.setText("Bob")
        edit.binding.btnAddAccount.performClick()
        waitForToast(app.getString(R.string.friend_name_updated_successfully))
        assertTrue(edit.isFinishing)
        assertEquals("Bob", row(friendsTab.binding.rvFriend, b.code).findViewById<TextView>(R.id.tvFriendName).text.toString())
        // The new nickname is checked on the server as well as in the list.
        assertEquals("Bob", myFriends()[b.code]!!.get("nickName").asString)
    }

    @Test
    fun deleteAfterConfirmEndsTheFriendshipOnBothSides() {
        val home = start()
        val b = befriend(peer())
        userList(home)
        row(friendsTab.binding.rvFriend, b.code).findViewById<View>(R.id.ivDelete).performClick()
        // Deletion happens only after the confirm dialog's yes. It then ends the friendship from
        // the friend's side too.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnYes).performClick()
        waitForToast(app.getString(R.string.friend_deleted_successfully))
        assertEquals(0, friendRows().size)
        assertEquals("Friends (0)", friendsTab.binding.tvFriendCount.text.toString())
        assertTrue(friendsOf(b).isEmpty())
    }

    @Test
    fun sharingToggleFlipsTheButtonAndWhatTheFriendSees() {
        val home = start()
        val b = befriend(peer())
        userList(home)
        // The row is looked up again on each call because the list may rebind after every toggle.
        fun button() = row(friendsTab.binding.rvFriend, b.code).findViewById<Button>(R.id.btnDisconnect)
        assertEquals(app.getString(R.string.disconnect), button().text.toString())
        button().performClick()
        waitForToast(app.getString(R.string.disconnected_successfully))
        assertEquals(app.getString(R.string.connect), button().text.toString())
        assertFalse(friendsTab.progressDialog.isShowing)
        // Disconnecting stops sharing: the friend's entry for this device shows `isTracking`
        // false, and the button flips to connect.
        assertFalse(friendsOf(b)[myCode]!!.get("isTracking").asBoolean)
        button().performClick()
        waitForToast(app.getString(R.string.connected_successfully))
        assertEquals(app.getString(R.string.disconnect), button().text.toString())
        assertFalse(friendsTab.progressDialog.isShowing)
        assertTrue(friendsOf(b)[myCode]!!.get("isTracking").asBoolean)
    }

    @Test
    fun refusedRequestsLeaveNoSpinnerAndChangeNothing() {
        val home = start()
        val b = befriend(peer())
        val c = befriend(peer())
        // Sharing with `c` is stopped through the server, so `c` is the single row the Invisible
        // tab lists later.
        asMe("/v2/friend/stop-tracking", """{"currentUserCode":"$myCode","friendCode":"${c.code}"}""")
        val screen = userList(home)
        // The working token is saved so it can be restored once the refused calls are done.
        val token = prefs.getString("AUTH_TOKEN", "")
        staleToken()
        row(friendsTab.binding.rvFriend, b.code).findViewById<Button>(R.id.btnDisconnect).performClick()
        waitUntil { !friendsTab.progressDialog.isShowing }
        row(friendsTab.binding.rvFriend, b.code).findViewById<View>(R.id.ivDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnYes).performClick()
        waitUntil { !friendsTab.progressDialog.isShowing }
        // Both refused calls left the friendship and the sharing in place.
        assertTrue(friendsOf(b)[myCode]!!.get("isTracking").asBoolean)

        // `commit` writes the pref synchronously, so the next request already uses the restored
        // token.
        prefs.edit().putString("AUTH_TOKEN", token).commit()
        // Page 2 of the view pager is the Invisible tab.
        screen.get().locationTabsFragment.binding.viewPager.currentItem = 2
        waitUntil { MyApplication.unvisibleFriendFragment?.isResumed == true }
        val invisible = MyApplication.unvisibleFriendFragment!!
        waitUntil { rows(invisible.binding.recyclerView).size == 1 }
        staleToken()
        rows(invisible.binding.recyclerView).single().findViewById<Button>(R.id.btnConnectFriend).performClick()
        waitUntil { !invisible.progressDialog.isShowing }
        // The refused connect leaves the hidden friend listed.
        assertEquals(1, rows(invisible.binding.recyclerView).size)
    }

    @Test
    fun repliesThatComeAfterTheListWasLeftChangeNothingShown() {
        val home = start()
        val b = befriend(peer())
        // True while this device's hidden-friend list on the server holds one friend.
        fun hidden() = asMe("/v2/friend/disconnected/$myCode").getAsJsonObject("data").getAsJsonArray("friends").size() == 1
        // Opens the list, starts an action, and destroys the screen before the reply arrives. It
        // then waits until the server shows the action took effect, and gives the late reply 300
        // ms plus a looper drain to be handled by a screen that is already gone.
        fun leaving(action: () -> Unit, done: () -> Boolean) {
            val screen = userList(home)
            action()
            screen.pause().stop().destroy()
            waitUntil { done() }
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The sharing toggle's second request (stop, then start sharing again), then a delete.
        leaving({ friendsTab.hideFriend(friendsTab.friends.single()) }, { hidden() })
        leaving({ friendsTab.connectFriend(friendsTab.friends.single()) }, { !hidden() })
        leaving({
            row(friendsTab.binding.rvFriend, b.code).findViewById<View>(R.id.ivDelete).performClick()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnYes).performClick()
        }, { friendsOf(b).isEmpty() })
    }

    @Test
    fun failuresWithoutAMessageAreOnlyLogged() {
        val home = start()
        val b = befriend(peer())
        // Sharing with `b` is stopped first, so `b` appears in the Invisible tab, whose callbacks
        // are driven below.
        asMe("/v2/friend/stop-tracking", """{"currentUserCode":"$myCode","friendCode":"${b.code}"}""")
        val screen = userList(home)
        val friend = friendsTab.friends.single()
        val button = row(friendsTab.binding.rvFriend, b.code).findViewById<Button>(R.id.btnDisconnect)
        failWithoutMessage(ConnectCallback(false, button, friend, friendsTab, 0))
        failWithoutMessage(ConnectFriendCallback(friendsTab, friend))
        failWithoutMessage(HideFriendCallback(friendsTab, friend))
        failWithoutMessage(DeleteFriendCallback(friendsTab, 0))
        failWithoutMessage(FriendListCallback(friendsTab))
        screen.get().locationTabsFragment.binding.viewPager.currentItem = 2
        waitUntil { MyApplication.unvisibleFriendFragment?.isResumed == true }
        val invisible = MyApplication.unvisibleFriendFragment!!
        failWithoutMessage(TrackingUpdateCallback(friend, invisible, 0, true))
        failWithoutMessage(HiddenFriendsCallback(invisible))
        failWithoutMessage(ConnectSuccessCallback(invisible, 0))
        // No failure callback changed the Friends tab's list.
        assertEquals(listOf(b.code), friendsTab.friends.map { it.friendCode })
        // The callbacks of adding, requests, hiding and history.
        val request = GetFriend(newCode(), "Bea", "", true, true, "", myCode, "")
        val add = Robolectric.buildActivity(CreateNewAccountActivity::class.java).setup().get()
        val requests = Robolectric.buildActivity(FriendRequestActivity::class.java).setup().get()
        val hide = Robolectric.buildActivity(ConnectedFriendsActivity::class.java).setup().get()
        val history = Robolectric.buildActivity(LocationHistoryActivity::class.java).setup().get()
        // Each callback is built on the screen it reports to and driven down its failure path with
        // no message.
        for (callback in listOf(PendingFriendsCallback(home), CancelRequestCallback(add), FriendNameUpdateCallback(add, "Bob"),
                FriendRequestResponseCallback(requests, 0), FriendAcceptCallback(0, requests, request), FriendListLoadCallback(hide),
                FriendsReloadCallback(hide), FriendStatusCallback(0, hide, request), DisconnectFriendCallback(0, hide, request),
                LocationHistoryCallback(history))) failWithoutMessage(callback)
    }

    @Test
    fun aHiddenFriendMovesToInvisibleAndShowsAgain() {
        val home = start()
        val b = befriend(peer())
        val screen = userList(home)
        screen.get().locationTabsFragment.binding.viewPager.currentItem = 2
        waitUntil { MyApplication.unvisibleFriendFragment?.isResumed == true }
        val invisible = MyApplication.unvisibleFriendFragment!!
        // The Invisible tab's left panel opens the screen listing connected friends, where one can
        // be hidden.
        invisible.binding.leftPanel.performClick()
        val hide = follow<ConnectedFriendsActivity>()
        waitUntil { !hide.progressDialog.isShowing }
        row(hide.binding.rvConnectedFriends, b.code).findViewById<Button>(R.id.btnDisconnectedFriend).performClick()
        waitForToast(app.getString(R.string.disconnected_successfully))
        assertEquals(0, rows(hide.binding.rvConnectedFriends).size)
        // Hiding `b` also stops sharing with `b`, as the friend's `isTracking` flag shows.
        assertFalse(friendsOf(b)[myCode]!!.get("isTracking").asBoolean)
        // Back on the user list, the Invisible tab reloads.
        screen.pause().resume()
        waitUntil { rows(invisible.binding.recyclerView).size == 1 }
        rows(invisible.binding.recyclerView).single().findViewById<Button>(R.id.btnConnectFriend).performClick()
        waitForToast(app.getString(R.string.connected_successfully))
        // Connecting again removes the row and turns sharing back on.
        assertEquals(0, rows(invisible.binding.recyclerView).size)
        assertTrue(friendsOf(b)[myCode]!!.get("isTracking").asBoolean)
    }

    @Test
    fun hidingAFriendWhoRemovedMeSaysSo() {
        val home = start()
        val b = befriend(peer())
        userList(home).get().locationTabsFragment.binding.viewPager.currentItem = 2
        waitUntil { MyApplication.unvisibleFriendFragment?.isResumed == true }
        MyApplication.unvisibleFriendFragment!!.binding.leftPanel.performClick()
        val hide = follow<ConnectedFriendsActivity>()
        waitUntil { !hide.progressDialog.isShowing }
        // B's app removes me while the list is open: DELETE with a body.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/v2/friend/delete-friend").header("Authorization", b.token)
            .header("code", b.code).method("DELETE", RequestBody.create(MediaType.get("application/json"),
                """{"currentUserCode":"${b.code}","friendCode":"$myCode"}""")).build()).execute().close()
        // The row is still on screen, but the friendship is gone on the server, so hiding is
        // refused and the toast gives the reason.
        row(hide.binding.rvConnectedFriends, b.code).findViewById<Button>(R.id.btnDisconnectedFriend).performClick()
        waitForToast("Friend not found")
        assertFalse(hide.progressDialog.isShowing)
        // The Invisible tab must not list the removed friend.
        assertTrue(MyApplication.unvisibleFriendFragment!!.friends.none { it.friendCode == b.code })
    }

    @Test
    fun historyListsWhatTheFriendSent() {
        val home = start()
        val b = befriend(peer())
        userList(home)
        // Each call opens a new history screen and waits until its load dialog closes.
        fun open(): LocationHistoryActivity {
            row(friendsTab.binding.rvFriend, b.code).findViewById<View>(R.id.ivHistory).performClick()
            return follow<LocationHistoryActivity>().also { h -> waitUntil { !h.dialog.isShowing } }
        }
        // With no history yet, the empty panel shows.
        assertTrue(open().binding.panel.isShown)
        b.emit("locationHistory", """{"code":"${b.code}","location":{"latitude":48.85,"longitude":2.35},
            "address":"1 Rue de Rivoli","cityStateCountry":"Paris, France"}""")
        // Polls the server until it has stored the socket report, so the next open finds one row.
        waitUntil { b.post("/v2/user/get-history", """{"code":"${b.code}"}""").getAsJsonArray("userHistory").size() == 1 }
        val history = open()
        assertFalse(history.binding.panel.isShown)
        val shown = rowTexts(rows(history.binding.recyclerView).single())
        assertTrue(shown.toString(), shown.containsAll(listOf("1 Rue de Rivoli", "Paris, France")))
        // Each row's card keeps its own colour: blue, then green.
        b.emit("locationHistory", """{"code":"${b.code}","location":{"latitude":48.86,"longitude":2.34},
            "address":"2 Rue de Rivoli","cityStateCountry":"Paris, France"}""")
        waitUntil { b.post("/v2/user/get-history", """{"code":"${b.code}"}""").getAsJsonArray("userHistory").size() == 2 }
        // The card colours are read from each row's `GradientDrawable`: the first row is blue and
        // the second green.
        val cards = rows(open().binding.recyclerView).map { (it.findViewById<View>(R.id.llMainTravel).background as GradientDrawable).color!!.defaultColor }
        assertEquals(listOf(R.color.color_light_blue_travel, R.color.color_light_green_travel).map { app.getColor(it) }, cards)
    }

    @Test
    fun anErrorStatusClosesTheCancelDialog() {
        val home = start()
        val b = peer()
        val add = requestByCode(home, b)
        // Only the cancel call is refused, because the request was sent with a working token. The
        // dialog must close and the add screen stay open.
        staleToken()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnCancelRequest).performClick()
        waitUntil { !add.progressDialog.isShowing }
        assertFalse(add.isFinishing)
    }

    @Test
    fun anErrorStatusClosesTheRejectDialog() {
        val b = peer()
        val home = start { b.post("/v2/friend/add-friend", """{"currentUserCode":"${b.code}","friendCode":"$myCode","nickName":"Ann"}""") }
        home.binding.rlAppbarNotification.performClick()
        val requests = follow<FriendRequestActivity>()
        waitUntil { !requests.dialog.isShowing }
        staleToken()
        // The refused rejection closes the dialog and leaves the request listed.
        rows(requests.binding.recyclerView).single().findViewById<Button>(R.id.btnDelete).performClick()
        waitUntil { !requests.dialog.isShowing }
        assertEquals(1, rows(requests.binding.recyclerView).size)
    }

    @Test
    fun anErrorStatusClosesTheRenameDialogAndShowsTheHistoryPanel() {
        val home = start()
        val b = befriend(peer())
        userList(home)
        // The token goes stale after the list has loaded. Both the rename and the history load are
        // then refused.
        staleToken()
        row(friendsTab.binding.rvFriend, b.code).findViewById<View>(R.id.ivEditName).performClick()
        val edit = follow<CreateNewAccountActivity>()
        edit.binding.edtOtherCodeName.setText("Bob")
        edit.binding.btnAddAccount.performClick()
        waitUntil { !edit.progressDialog.isShowing }
        assertFalse(edit.isFinishing)
        row(friendsTab.binding.rvFriend, b.code).findViewById<View>(R.id.ivHistory).performClick()
        val history = follow<LocationHistoryActivity>()
        waitUntil { !history.dialog.isShowing }
        // When the history load is refused, the empty panel shows.
        assertTrue(history.binding.panel.isShown)
    }

    @Test
    fun anErrorStatusOnEitherCallOfHidingClosesTheDialog() {
        val home = start()
        val b = befriend(peer())
        val screen = userList(home)
        screen.get().locationTabsFragment.binding.viewPager.currentItem = 2
        waitUntil { MyApplication.unvisibleFriendFragment?.isResumed == true }
        MyApplication.unvisibleFriendFragment!!.binding.leftPanel.performClick()
        val hide = follow<ConnectedFriendsActivity>()
        waitUntil { !hide.progressDialog.isShowing }
        // The working token is saved so it can be restored between the two refusals.
        val token = prefs.getString("AUTH_TOKEN", "")
        fun hideB() = row(hide.binding.rvConnectedFriends, b.code).findViewById<Button>(R.id.btnDisconnectedFriend).performClick()
        // The sharing switch is refused.
        staleToken()
        hideB()
        waitUntil { !hide.progressDialog.isShowing }
        // The switch goes through; the token goes stale before its reply, so the hiding call that follows is refused.
        prefs.edit().putString("AUTH_TOKEN", token).commit()
        // The sharing switch goes through with the restored token.
        hideB()
        val end = System.currentTimeMillis() + 10_000
        // Polls the server for up to 10 s of real time until the switch has taken effect, then
        // carries on either way.
        while (friendsOf(b)[myCode]!!.get("isTracking").asBoolean && System.currentTimeMillis() < end) Thread.sleep(20)
        // The token goes stale only after the switch, so the hiding call that follows it is
        // refused.
        staleToken()
        waitUntil { !hide.progressDialog.isShowing }
        // The friend stays in the connected list after either refusal.
        assertEquals(1, rows(hide.binding.rvConnectedFriends).size)
    }
}

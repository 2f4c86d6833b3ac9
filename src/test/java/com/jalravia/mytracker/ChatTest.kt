/*
 * Drives the app's chat features under Robolectric: the friends and groups chat lists, one-to-one
 * and group chat screens, unread badges, and the notifications that pushes open. Other users are
 * `Peer` objects. They act through the server's HTTP API and the socket, and every push the server
 * records is handed to the app's messaging service by `deliverPush`. Navigation helpers chain
 * together: `chatList` taps the home chat badge and follows into `RealTimeLocationActivity`,
 * `rows` waits for a list to show a given number of rows, and `opened` builds the next started
 * screen with a controller so a test can destroy it. The tests share the app's single socket and
 * `MyApplication`'s static fields. Some also change the JVM default time zone or the connectivity
 * shadow, and `messageReachesTheOpenChatAndTheUnreadCountAndReadingClearsIt` restores the zone in
 * a `finally` block.
 */
package com.jalravia.mytracker

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callback.ChatMessageCallback
import app.callback.GroupChatCallback
import app.ui.UnreadCountCallback
import app.ui.FriendResponseCallback
import app.ui.GroupsChatFragment
import app.ui.UnreadMessagesCallback
import app.ui.ChatRecordsCallback
import app.ui.ResponseCallback
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.android.material.tabs.TabLayout
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.ZoneLocateActivity
import com.jalravia.mytracker.fcm.MyFirebaseMessagingService
import com.qtonz.locationgps.phonetracker.R
import io.socket.client.Socket
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds on `TrackerTest`'s helpers: `home`, `friend`, `follow`, `waitUntil`, `texts`, `asMe`,
 * `staleToken`, `failWithoutMessage` and `server`.
 */
class ChatTest : TrackerTest() {
    /** What the peer's app does on send: store the message, relay it on the socket, push it. */
    private fun Peer.say(to: String, text: String) {
        // The JSON is assembled by string templates with no escaping, so `text` must not contain a
        // double quote or a backslash. Every test passes plain words.
        post("/v2/message/send", """{"senderCode":"$code","receiverCode":"$to","message":"$text"}""")
        // The socket relay addresses the receiver's `userCode`, so a chat screen that is already
        // open gets the text live, without waiting for the push.
        emit("send-message", """{"userCode":"$to","message":"$text"}""")
        // `receiverToken` is read from this device's stored `firebaseToken` pref, so `deliverPush`
        // finds the push. `senderToken` has the `peer-<code>` form, the same one
        // `sentMessageReachesTheFriendWithAPush` matches on the other side. Only the chat flag of
        // `notificationType` is true.
        post("/v2/user/send-notification", """{"senderToken":"peer-$code","receiverToken":"${prefs.getString("firebaseToken", "")}",
            "title":"$code","body":"$text","notificationType":{"chat":true,"friend":false,"zone":false}}""")
    }

    /** FCM hands this device's newest push to the app's messaging service; the notification it posts. */
    private fun deliverPush(): android.app.Notification {
        // Takes the newest recorded push for this device's token. `last` throws
        // `NoSuchElementException` when none exists, so a caller must first trigger one, for
        // example with `say`, an add-friend request or a zone alert.
        val push = server.pushes().last { it.token() == prefs.getString("firebaseToken", "") }
        // Rebuilds the broadcast a data message arrives as, with each data key copied as a string
        // extra, so the service parses it as it would a real push.
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        push.data().forEach { (key, value) -> intent.putExtra(key, value) }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Snapshots the notifications posted so far. The set difference below then isolates what
        // this one push posted, and `single` fails if it posted none or more than one.
        val before = shown.allNotifications
        // `startCommand(0, 1)` passes flags 0 and start id 1. The intent built above is what the
        // service handles.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        return (shown.allNotifications - before.toSet()).single()
    }

    /** The rows of a list once it shows [count] of them, each as its texts. */
    private fun rows(list: RecyclerView, count: Int): List<List<String>> {
        // Waits for exactly `count` laid-out children. A list that shows more rows than expected
        // keeps the wait going until it times out.
        waitUntil { list.childCount == count }
        return (0 until count).map { texts(list.getChildAt(it)) }
    }

    /** The texts of a message list, laid out on a phone-sized screen. */
    private fun shown(list: RecyclerView): List<String> {
        // A measure spec of 0 is UNSPECIFIED. Measuring and then laying the list out at 1080×1920
        // makes it bind its rows before their texts are read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return texts(list)
    }

    /**
     * Returns the resource id the view's background was inflated from, so the tests can compare it
     * with `R.drawable.bg_rounded_solid_online` or `bg_rounded_solid_offline`.
     */
    private fun View.drawable(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId

    /** Home → chat badge → the chat tab with the friends list. */
    private fun chatList(home: MainActivity): RealTimeLocationActivity {
        // `follow()` then takes the screen the badge started, which opens on the chat tab.
        home.binding.rlChatNotification.performClick()
        return follow()
    }

    /** The next screen the app started, with its controller to close it as Android does after back. */
    private fun <T : Activity> opened(): ActivityController<T> {
        // Waits until the app has started a screen. `nextStartedActivity` then removes that intent
        // from the queue, whereas `peek` left it in place.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // The cast to `Class<T>` is unchecked and relies on the caller naming the right activity.
        // `setup()` runs create, start and resume, and the returned controller can later pause,
        // stop and destroy the screen.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /** The app's one socket, shared by every screen. */
    private fun socket() = app.socketRepository.mSocket as Socket

    /** A second of the app's time, for replies that change nothing to come in. */
    private fun settle() = repeat(10) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    @Test
    fun eachChatVisitCountsItsReadMessagesOnceAndLeavesNoListener() {
        // Two friends each send one message, but only the first push is delivered. The home badge
        // still reads 2, which shows the count comes from the server's unread messages and not
        // from pushes.
        val home = home()
        val talker = friend()
        talker.say(home.myCode, "hi")
        friend().say(home.myCode, "hello")
        deliverPush()
        waitUntil { home.binding.tvChatNotificationCount.text == "2" }
        // The baseline count is taken before any chat is opened. Each visit must bring it back to
        // this value.
        val listeners = socket().listeners("recieve-message").size
        val list = chatList(home).findViewById<RecyclerView>(R.id.rvFriend)
        rows(list, 2)
        // Two visits make sure that reading the same chat again neither lowers the count a second
        // time nor adds a listener.
        repeat(2) {
            (0 until 2).map { list.getChildAt(it) }.first { "Peer ${talker.code}" in texts(it) }.performClick()
            val chat = opened<ChatMessageActivity>()
            waitUntil { !chat.get().progressDialog.isShowing }
            chat.get().chatMessageBinding.ivBack.performClick()
            // Destroying the screen after the back tap mirrors what Android does when a screen
            // finishes. Leaving it alive would keep its socket listener registered.
            chat.pause().stop().destroy()
            settle()
            // The other friend's message is still unread.
            assertEquals("1", home.binding.tvChatNotificationCount.text.toString())
            assertEquals(listeners, socket().listeners("recieve-message").size)
        }
    }

    /** Home → chats → the Groups tab, listing the one group another member made and I joined. */
    private fun groupsTab(): RealTimeLocationActivity {
        // Another member creates the group and adds this device's user to it through the server,
        // so the app joins without any tap.
        val home = home()
        val member = Peer(newCode())
        val group = newCode() + "7"
        member.post("/v2/group/create", """{"groupName":"Hikers","groupCode":"$group","userCode":"${member.code}"}""")
        member.post("/v2/group/join", """{"groupCode":"$group","userCode":"${home.myCode}"}""")
        val tab = chatList(home)
        // Tab index 1 is Groups.
        tab.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        return tab
    }

    /** The Groups tab's list, once it shows the group. */
    private fun groupChats(): RecyclerView {
        val tab = groupsTab()
        // `rvGroup` is null until the Groups fragment has created its view, so the wait has to
        // come before the lookup.
        waitUntil { tab.findViewById<RecyclerView>(R.id.rvGroup) != null }
        val list = tab.findViewById<RecyclerView>(R.id.rvGroup)
        rows(list, 1)
        return list
    }

    @Test
    fun aClosedGroupChatLeavesNoListener() {
        val list = groupChats()
        // The baseline is taken before any group chat has opened. Each open and destroy must
        // return to it.
        val listeners = socket().listeners("group-chat-message").size
        repeat(2) {
            list.getChildAt(0).performClick()
            val chat = opened<GroupChatActivity>()
            waitUntil { !chat.get().progressDialog.isShowing }
            chat.pause().stop().destroy()
            assertEquals(listeners, socket().listeners("group-chat-message").size)
        }
    }

    @Test
    fun chatListShowsEachFriendWithLastMessageUnreadAndOnlineDots() {
        val home = home()
        // Only `talker` connects its socket, which is what should make its status dot show as
        // online while `quiet`'s stays offline.
        val talker = friend().connect()
        val quiet = friend()
        talker.say(home.myCode, "hello")
        val list = chatList(home).findViewById<RecyclerView>(R.id.rvFriend)
        // `drop(1)` skips each row's first text, the contact initial. The quiet friend's row has
        // no last message because that friend never wrote.
        assertEquals(listOf(listOf("Peer ${talker.code}", "Peer ${talker.code}: hello"), listOf("Peer ${quiet.code}")),
            rows(list, 2).map { it.drop(1) })
        // The unread counts and the online users come after the list: the rows are drawn again.
        waitUntil { list.getChildAt(0).findViewById<View>(R.id.ivUnreadDot).isShown }
        waitUntil { list.getChildAt(0).drawable(R.id.viewStatus) == R.drawable.bg_rounded_solid_online }
        assertEquals(false, list.getChildAt(1).findViewById<View>(R.id.ivUnreadDot).isShown)
        assertEquals(R.drawable.bg_rounded_solid_offline, list.getChildAt(1).drawable(R.id.viewStatus))

        // A chat push while the list is open puts the message in the sender's row.
        quiet.say(home.myCode, "me too")
        deliverPush()
        waitUntil { texts(list.getChildAt(1)).contains("Peer ${quiet.code}: me too") }
        waitUntil { list.getChildAt(1).findViewById<View>(R.id.ivUnreadDot).isShown }
    }

    @Test
    fun chatListsShowTheNoInternetAndEmptyPanels() {
        val home = home()
        // The shadow lets the test clear and restore the active network. `online` keeps the
        // original so the retry below sees a network again.
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        val tab = chatList(home)
        waitUntil { tab.findViewById<View>(R.id.llNoInternet)?.isShown == true }
        network.setActiveNetworkInfo(online)
        tab.findViewById<View>(R.id.btnTryAgain).performClick()
        // The device has no friends, so after the retry succeeds the empty panel replaces the
        // no-internet one.
        waitUntil { tab.findViewById<View>(R.id.llNoFriend).isShown }
        assertEquals(false, tab.findViewById<View>(R.id.llNoInternet).isShown)
        tab.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The safe call covers the Groups fragment's view not existing yet right after the tab is
        // selected.
        waitUntil { tab.findViewById<View>(R.id.llNoGroup)?.isShown == true }
    }

    @Test
    fun messageReachesTheOpenChatAndTheUnreadCountAndReadingClearsIt() {
        val home = home()
        // The friend connects first so the socket relay in `say` reaches the open chat.
        val friend = friend().connect()
        val tab = chatList(home)
        val list = tab.findViewById<RecyclerView>(R.id.rvFriend)
        rows(list, 1)
        list.getChildAt(0).performClick()
        val chat = follow<ChatMessageActivity>()
        waitUntil { !chat.progressDialog.isShowing }
        // A fresh friendship has no history, so the empty-chat panel shows.
        assertTrue(chat.chatMessageBinding.llNoChat.isShown)

        friend.say(home.myCode, "are you there?")
        waitUntil { shown(chat.chatMessageBinding.rvChat).contains("are you there?") }
        // The home screen is still alive under the chat, so the push raises its badge to "1" while
        // the message is already on screen.
        deliverPush()
        waitUntil { home.binding.tvChatNotificationCount.text == "1" }
        assertTrue(home.binding.tvChatNotificationCount.isShown)

        chat.chatMessageBinding.ivBack.performClick()
        // Leaving the chat marks its messages read. The badge hides, and the server's unread list
        // for this user becomes empty.
        waitUntil { !home.binding.tvChatNotificationCount.isShown }
        assertEquals(0, friend.get("/v2/message/${home.myCode}").getAsJsonArray("result").size())
        assertTrue(chat.isFinishing)

        // Back in the list: no unread dot, and the day the chat was entered, on the device's own
        // clock (in a zone where it is another day than in UTC, the server's zone).
        val zone = TimeZone.getDefault()
        // Picks a zone 12 hours away from UTC on the opposite side of the date line. Etc names
        // invert the sign, so Etc/GMT+12 is UTC−12. At 08:00 UTC that zone reads 20:00 on the
        // previous day, and at 15:00 UTC Etc/GMT-12 reads 03:00 on the next day. The local date
        // therefore always differs from the UTC date.
        TimeZone.setDefault(TimeZone.getTimeZone(if (java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).hour < 12) "Etc/GMT+12" else "Etc/GMT-12"))
        try {
            val again = chatList(home).findViewById<RecyclerView>(R.id.rvFriend)
            // Expects the date in `ddMMM` format in the default locale and the just-changed
            // default zone. A row dated on the server's UTC day would not match.
            assertEquals(SimpleDateFormat("ddMMM", Locale.getDefault()).format(Date()), rows(again, 1)[0].last())
            assertEquals(false, again.getChildAt(0).findViewById<View>(R.id.ivUnreadDot).isShown)
        } finally {
            // The default time zone is JVM-wide, so it is restored even when an assertion fails,
            // keeping later tests unaffected.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aFriendWithAnEmptyNicknameIsListedAndChattedUnderTheirName() {
        val home = home()
        val friend = friend()
        // An empty nickname is stored on the server. The app must then fall back to the peer's own
        // name instead of showing a blank.
        asMe("/v2/friend/edit-friend", """{"currentUserCode":"${home.myCode}","friendUserCode":"${friend.code}","nickName":""}""")
        friend.say(home.myCode, "hi")
        val list = chatList(home).findViewById<RecyclerView>(R.id.rvFriend)
        // The first text is the initial and the second the name. Both come from the peer's name,
        // "Peer <code>".
        assertEquals(listOf("P", "Peer ${friend.code}"), rows(list, 1)[0].take(2))
        fun chatOpens(row: View) {
            row.performClick()
            val chat = follow<ChatMessageActivity>()
            assertEquals("Peer ${friend.code}", chat.chatMessageBinding.tvToolbarTitle.text.toString())
            waitUntil { shown(chat.chatMessageBinding.rvChat).isNotEmpty() }
            assertEquals(listOf("P", "hi"), shown(chat.chatMessageBinding.rvChat))
        }
        // The chat opens under the friend's name from the chat list on Wi-Fi, and from the user list.
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network Wi-Fi transport with internet and validated capabilities, so
        // the chat list opens the chat along the Wi-Fi path.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        chatOpens(list.getChildAt(0))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))  // taps within a second are dropped
        home.binding.llYourUserList.performClick()
        val users = follow<RealTimeLocationActivity>().findViewById<RecyclerView>(R.id.rvFriend)
        rows(users, 1)
        // From the user list, the row's `llChatNow` button opens the same chat as the chat list
        // does.
        chatOpens(users.getChildAt(0).findViewById(R.id.llChatNow))
    }

    @Test
    fun sentMessageReachesTheFriendWithAPush() {
        val home = home()
        // The friend listens for "recieve-message", and each event it gets is stored in `events`.
        val friend = friend().connect("recieve-message")
        val list = chatList(home).findViewById<RecyclerView>(R.id.rvFriend)
        rows(list, 1)
        list.getChildAt(0).performClick()
        val chat = follow<ChatMessageActivity>()
        waitUntil { !chat.progressDialog.isShowing }

        // A message of only spaces is refused with a toast, so blank text counts as empty.
        chat.chatMessageBinding.messageBox.setText("   ")
        chat.chatMessageBinding.btnSend.performClick()
        assertEquals(app.getString(R.string.please_enter_text), ShadowToast.getTextOfLatestToast())

        chat.chatMessageBinding.messageBox.setText("on my way")
        chat.chatMessageBinding.btnSend.performClick()
        // The box is cleared as soon as the message is sent.
        assertEquals("", chat.chatMessageBinding.messageBox.text.toString())
        waitUntil { friend.events.isNotEmpty() }
        // The assertion message is the raw event, so a failure shows what the friend actually
        // received.
        assertTrue(friend.events[0].second, friend.events[0].second.contains("\"senderCode\":\"${home.myCode}\""))
        val history = friend.post("/v2/message/history", """{"user1Code":"${home.myCode}","user2Code":"${friend.code}"}""")
        assertEquals("on my way", history.getAsJsonArray("chatHistory")[0].asJsonObject["message"].asString)
        // Waits for the push to the friend, addressed by the `peer-<code>` token the friend was
        // registered with.
        waitUntil { server.pushes().any { it.token() == "peer-${friend.code}" } }
        val push = server.pushes().last { it.token() == "peer-${friend.code}" }.data()
        assertEquals(home.myCode to "on my way", push["title"] to push["body"])

        // Without a network the message stays unsent and the no-internet dialog says so.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        chat.chatMessageBinding.messageBox.setText("lost")
        chat.chatMessageBinding.btnSend.performClick()
        assertTrue(chat.internetDialog.isShowing)
        assertEquals("lost", chat.chatMessageBinding.messageBox.text.toString())
    }

    @Test
    fun chatPushOpensTheChatWithTheSender() {
        // Registers this device without opening the home screen, as when a notification tap starts
        // the app.
        val me = registerDevice()
        MyApplication.mainActivity = null // the push started the app: no home screen yet (static: an earlier test's may linger)
        val friend = friend()
        val other = friend()
        friend.say(me, "ping")
        val notification = deliverPush()
        // Advances the app's clock so the second push comes strictly later than the first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))  // a later push
        other.say(me, "pong")
        // Each of two notifications opens its own sender's chat.
        assertEquals(other.code, shadowOf(deliverPush().contentIntent).savedIntent.getStringExtra("receiverCode"))
        // The first notification still opens the first friend's chat, so the second push did not
        // overwrite its intent.
        val intent = shadowOf(notification.contentIntent).savedIntent
        // Builds the chat from the saved intent, as tapping the notification would.
        val chat = Robolectric.buildActivity(ChatMessageActivity::class.java, intent).setup().get()
        assertEquals("Peer ${friend.code}", chat.chatMessageBinding.tvToolbarTitle.text.toString())
        // The history, on the friend's side (the contact's initial, then the text).
        waitUntil { shown(chat.chatMessageBinding.rvChat).isNotEmpty() }
        assertEquals(listOf("P", "ping"), shown(chat.chatMessageBinding.rvChat))
    }

    @Test
    fun friendAndZonePushesOpenTheRequestsAndZoneScreens() {
        val home = home()
        val friend = Peer(newCode())
        // This peer isn't connected, and the request is the only thing it has sent. The push it
        // causes is therefore this device's newest, which `deliverPush` takes.
        friend.post("/v2/friend/add-friend", """{"currentUserCode":"${friend.code}","friendCode":"${home.myCode}","nickName":""}""")
        var intent = shadowOf(deliverPush().contentIntent).savedIntent
        assertEquals(FriendRequestActivity::class.java.name, intent.component!!.className)
        waitUntil { home.binding.tvNotificationCountAppBar.text == "1" }
        // Accepting the request makes the peer a friend before the zone step below.
        asMe("/v2/friend/accept-friend-request", """{"currentUserCode":"${home.myCode}","friendCode":"${friend.code}"}""")

        // The zone is added for this device's user, with a 100-unit radius around (10, 10).
        friend.post("/v2/zone/add-zone", """{"location":{"latitude":10.0,"longitude":10.0},"zoneName":"School",
            "zoneRadius":100.0,"userCode":"${home.myCode}"}""")
        // The friend reports a location exactly at the zone's centre. The server then pushes a
        // zone alert that carries `zoneName`.
        friend.emit("notification-alert", """{"latitude":10.0,"longitude":10.0,"userCode":"${friend.code}"}""")
        // Polls the newest push of any token, because the zone push only appears once the server
        // has handled the socket event.
        waitUntil { server.pushes().last().data()["zoneName"] == "School" }
        intent = shadowOf(deliverPush().contentIntent).savedIntent
        assertEquals(ZoneLocateActivity::class.java.name, intent.component!!.className)
        assertEquals("School", intent.getStringExtra("zoneName"))
    }

    @Test
    fun groupMessageReachesTheOtherMembersOpenGroupChat() {
        val home = home()
        // The member's socket records `group-chat-message` events so the test can check that this
        // device's reply reaches it.
        val member = Peer(newCode()).connect("group-chat-message")
        val group = newCode() + "7"
        member.post("/v2/group/create", """{"groupName":"Hikers","groupCode":"$group","userCode":"${member.code}"}""")
        member.post("/v2/group/join", """{"groupCode":"$group","userCode":"${home.myCode}"}""")
        val tab = chatList(home)
        tab.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil { tab.findViewById<RecyclerView>(R.id.rvGroup) != null }
        val list = tab.findViewById<RecyclerView>(R.id.rvGroup)
        assertEquals("Hikers", rows(list, 1)[0][1])
        list.getChildAt(0).performClick()
        val chat = follow<GroupChatActivity>()
        waitUntil { !chat.progressDialog.isShowing }
        assertTrue(chat.binding.emptyView.isShown)

        // The message is sent over the socket only, so it shows through the open chat's listener,
        // and the empty view then hides.
        member.emit("group-chat", """{"sender":"${member.code}","groupCode":"$group","message":"summit at noon"}""")
        waitUntil { shown(chat.binding.recyclerView).contains("summit at noon") }
        assertEquals(false, chat.binding.emptyView.isShown)
        chat.binding.editText.setText("see you")
        // `imageView` is the send button of the group chat screen.
        chat.binding.imageView.performClick()
        waitUntil { member.events.any { it.second.contains("see you") } }
        waitUntil { shown(chat.binding.recyclerView).contains("see you") }
    }

    @Test
    fun aResumeWhileTheGroupsLoadListsEachOnce() {
        val tab = groupsTab()
        lateinit var groups: GroupsChatFragment
        // Finds the resumed `GroupsChatFragment` among the tabs fragment's children and keeps it
        // in `groups` in the same pass.
        waitUntil {
            tab.chatTabsFragment.childFragmentManager.fragments.filterIsInstance<GroupsChatFragment>()
                .firstOrNull { it.isResumed }?.also { groups = it } != null
        }
        waitUntil { !groups.progressDialog.isShowing }
        // Away and back before the list's reply came.
        groups.onResume()
        groups.onPause()
        groups.onResume()
        waitUntil { !groups.progressDialog.isShowing }
        // Waits 300 ms of real time and then drains the looper, so late replies are applied before
        // the assertion.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Hikers"), groups.groupList.map { it.groupName })
    }

    @Test
    fun aReloadAnsweredAfterTheChatListWasLeftChangesNothingShown() {
        val home = home()
        // One friend means the loaded list has exactly one row to wait for.
        friend()
        // Clearing the static field makes the wait below see the fragment this screen creates, not
        // one left over from an earlier test.
        MyApplication.chatFragment = null
        home.binding.rlChatNotification.performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(RealTimeLocationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitUntil { MyApplication.chatFragment?.friendsList?.size == 1 }
        val chats = MyApplication.chatFragment!!
        // Starts a reload and destroys the screen before the reply arrives. The late reply must
        // leave the list as it was.
        chats.onResume()
        screen.pause().stop().destroy()
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, chats.friendsList.size)
    }

    @Test
    fun failuresWithoutAMessageAreOnlyLogged() {
        chatList(home())
        waitUntil { MyApplication.chatFragment?.isResumed == true }
        val chats = MyApplication.chatFragment!!
        // Each callback's failure path is driven with no message. Afterwards the progress dialog
        // must be closed.
        failWithoutMessage(UnreadMessagesCallback(chats))
        failWithoutMessage(ChatRecordsCallback(chats))
        failWithoutMessage(ResponseCallback())
        failWithoutMessage(FriendResponseCallback(chats, JSONObject(), JSONObject()))
        failWithoutMessage(UnreadCountCallback(chats, JSONObject()))
        assertEquals(false, chats.progressDialog!!.isShowing)
        val friend = friend()
        // These are the extras the chat screen reads: the title `name`, `receiverCode` and the
        // friend's `firebaseToken`.
        val chat = Intent().putExtra("name", "Bea").putExtra("receiverCode", friend.code).putExtra("firebaseToken", "peer-${friend.code}")
        failWithoutMessage(ChatMessageCallback(Robolectric.buildActivity(ChatMessageActivity::class.java, chat).setup().get()))
        // The group screen reads `GroupCode` and `GroupName`. A fresh 6-character code suffices
        // because only the failure path is exercised.
        val group = Intent().putExtra("GroupCode", newCode(6)).putExtra("GroupName", "Hikers")
        failWithoutMessage(GroupChatCallback(Robolectric.buildActivity(GroupChatActivity::class.java, group).setup().get()))
    }

    @Test
    fun aFriendWhoDeletesMeLeavesMyFriendList() {
        val home = home()
        val friend = friend()
        home.binding.llYourUserList.performClick()
        val list = follow<RealTimeLocationActivity>().findViewById<RecyclerView>(R.id.rvFriend)
        rows(list, 1)
        // The friend's app removes me: DELETE with a body.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/v2/friend/delete-friend").header("Authorization", friend.token)
            .header("code", friend.code).method("DELETE", RequestBody.create(MediaType.get("application/json"),
                """{"currentUserCode":"${friend.code}","friendCode":"${home.myCode}"}""")).build()).execute().close()
        // The open list must drop the row without any tap from this device.
        waitUntil { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun anErrorStatusClosesTheChatDialog() {
        val home = home()
        friend()
        val list = chatList(home).findViewById<RecyclerView>(R.id.rvFriend)
        rows(list, 1)
        // The token goes stale only after the list has loaded, so just the chat's own history load
        // is refused.
        staleToken()
        list.getChildAt(0).performClick()
        val chat = follow<ChatMessageActivity>()
        waitUntil { !chat.progressDialog.isShowing }
    }

    @Test
    fun anErrorStatusClosesTheGroupChatDialog() {
        val list = groupChats()
        // The token goes stale after the group list has loaded. The group chat must close its
        // dialog and still stay open.
        staleToken()
        list.getChildAt(0).performClick()
        val chat = follow<GroupChatActivity>()
        waitUntil { !chat.progressDialog.isShowing }
        assertEquals(false, chat.isFinishing)
    }
}

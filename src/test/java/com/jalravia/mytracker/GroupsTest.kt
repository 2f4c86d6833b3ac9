/*
 * Drives the groups screens under Robolectric through real view clicks, and checks toasts, started
 * intents, dialogs and list rows. Each test reaches the Groups tab from the home screen, then a
 * second user, a [Peer], posts to the same group endpoints and emits socket events. The peer sets
 * up groups the device joins, reads back what the server stored, and observes deletions from the
 * other side. Every screen is picked up with follow right after the click that starts it. Each
 * load is awaited by polling until its progress dialog hides, and only then are rows read.
 */
package com.jalravia.mytracker

import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.callback.GroupMembersCallback
import app.callback.MemberDeleteCallback
import app.ui.DeleteGroupCallback
import app.ui.GroupsFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.CreateNewGroupActivity
import com.jalravia.mytracker.activity.EditGroupActivity
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.activity.GroupChatActivity
import com.jalravia.mytracker.activity.GroupCodeActivity
import com.jalravia.mytracker.activity.JoinGroupActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SplashActivity
import com.qtonz.locationgps.phonetracker.R
import io.socket.client.Socket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Groups (jobs 27 to 32 and 34): this device against the backend replacement, other members as [Peer]s. */
class GroupsTest : TrackerTest() {
    /** Home → User list → the Groups tab, its list loaded. */
    private fun groupsTab(): Pair<RealTimeLocationActivity, GroupsFragment> {
        home().binding.llYourUserList.performClick()
        val screen = follow<RealTimeLocationActivity>()
        // Waiting for the resumed state keeps the tab selection from running against a fragment
        // that is not yet active.
        waitUntil { screen.locationTabsFragment.isResumed }
        // Tab index 1 is the Groups tab.
        screen.locationTabsFragment.binding.tabLayout.getTabAt(1)!!.select()
        lateinit var tab: GroupsFragment
        // The child fragment manager is polled until a resumed GroupsFragment exists; also stores
        // it in tab, and the non-null result ends the wait.
        waitUntil {
            screen.locationTabsFragment.childFragmentManager.fragments
                .filterIsInstance<GroupsFragment>().firstOrNull { it.isResumed }?.also { tab = it } != null
        }
        // Rows are read only after the list load's progress dialog hides; otherwise the list may
        // still be empty.
        waitUntil { !tab.progressDialog.isShowing }
        return screen to tab
    }

    /**
     * Takes the first row whose texts contain the name; first throws when none matches, so a
     * missing group fails the test here.
     */
    private fun row(tab: GroupsFragment, name: String) = rows(tab.binding.recyclerView).first { name in texts(it) }

    /**
     * Index 1 of a row's texts is the group name: a row reads, for example, "F", "Family", "1
     * member".
     */
    private fun names(tab: GroupsFragment) = rows(tab.binding.recyclerView).map { texts(it)[1] }

    /** The toast that [action] leads to. */
    private fun toastAfter(action: () -> Unit): String {
        // The count is taken before the action so that a toast already shown is not mistaken for
        // the one the action causes.
        val shown = ShadowToast.shownToastCount()
        action()
        waitUntil { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    /**
     * An id that is absent from the view fails with an exception rather than being skipped.
     */
    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    /** + → Create group, named and sent: the code screen the app opens. */
    private fun createGroup(screen: RealTimeLocationActivity, name: String): GroupCodeActivity {
        screen.binding.ivPlus.performClick()
        screen.binding.llCreateGroup.performClick()
        val create = follow<CreateNewGroupActivity>()
        create.findViewById<EditText>(R.id.etCircleName).setText(name)
        click(create.window.decorView, R.id.btnCreateNewCircle)
        // The type to follow is inferred from the return type, GroupCodeActivity.
        return follow()
    }

    /** + → Join group, the code typed and sent. */
    private fun joinGroup(screen: RealTimeLocationActivity, code: String): JoinGroupActivity {
        screen.binding.ivPlus.performClick()
        screen.binding.llJoinGroup.performClick()
        return follow<JoinGroupActivity>().apply {
            binding.pinView.setText(code)
            binding.button.performClick()
        }
    }

    /** Back from another screen to the list: the tab resumes and reloads. */
    private fun backTo(tab: GroupsFragment) {
        // onResume is called by hand so the tab reloads as it does on return; the reload is then
        // awaited.
        tab.onResume()
        waitUntil { !tab.progressDialog.isShowing }
    }

    private fun Peer.createGroup(name: String, vararg members: String): String {
        // Group codes are six characters, while the peers in these tests get five-character user
        // codes.
        val code = newCode(6)
        post("/v2/group/create", """{"groupName":"$name","groupCode":"$code","userCode":"${this.code}"}""")
        // Members join one by one in the order given, after the creator, which fixes the order of
        // the stored members array.
        for (member in members) post("/v2/group/join", """{"groupCode":"$code","userCode":"$member"}""")
        return code
    }

    /**
     * Each element of the response's groups array is cast to JsonObject.
     */
    private fun Peer.groups() = post("/v2/group/get-groups", """{"userCode":"$code"}""").getAsJsonArray("groups").map { it as JsonObject }

    private fun Peer.moveTo(latitude: Double, longitude: Double) =
        emit("sendlocation", """{"location":{"latitude":$latitude,"longitude":$longitude},"code":"$code","cityStateCountry":""}""")

    /** The group's row → its map, members loaded. */
    private fun openMap(tab: GroupsFragment, name: String): GroupActivity {
        click(row(tab, name), R.id.llNavigate)
        // The map's progress dialog hiding marks its member list as loaded.
        return follow<GroupActivity>().also { map -> waitUntil { !map.progressDialog.isShowing } }
    }

    private fun memberRow(map: GroupActivity, name: String) = rows(map.findViewById(R.id.recyclerview)).first { name in texts(it) }

    @Test
    fun createGroupShowsItsNewCodeAndListsIt() {
        val (screen, tab) = groupsTab()
        screen.binding.ivPlus.performClick()
        screen.binding.llCreateGroup.performClick()
        val create = follow<CreateNewGroupActivity>()
        // An empty name is refused with a toast and the screen stays open, so the same create
        // screen is reused below.
        assertEquals("Please Enter Group Name", toastAfter { click(create.window.decorView, R.id.btnCreateNewCircle) })
        create.findViewById<EditText>(R.id.etCircleName).setText("Family")
        assertEquals(app.getString(R.string.group_created_successfully), toastAfter { click(create.window.decorView, R.id.btnCreateNewCircle) })

        val codeScreen = follow<GroupCodeActivity>()
        val code = codeScreen.binding.tvCircleCode.text.toString()
        // The code must be six uppercase letters or digits with exactly three digits: "A1B2C3"
        // passes, "AB1234" fails with four digits.
        assertTrue(code, Regex("[0-9A-Z]{6}").matches(code) && code.count { it.isDigit() } == 3)
        assertEquals("Family", codeScreen.binding.tvToolbarTitle.text.toString())
        // A separate peer reads the group back, so the check covers what the server stored rather
        // than what the screen shows.
        val stored = Peer(newCode(5)).post("/v2/group/info", """{"groupCode":"$code"}""")
        assertEquals(prefs.getString("MY_CODE", ""), stored.get("createdBy").asString)
        // take(3) keeps the initial, the name and the member count and ignores the row's other
        // texts.
        assertEquals(listOf("F", "Family", "1 " + app.getString(R.string.member)), texts(row(tab, "Family")).take(3))
    }

    @Test
    fun codeScreenCopiesTheCodeAndSharesTheInviteLink() {
        val codeScreen = createGroup(groupsTab().first, "Team")
        val code = codeScreen.circleCode

        codeScreen.binding.ivCopy.performClick()
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast())
        assertEquals(code, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        codeScreen.binding.llShareCode.performClick()
        // The share button starts a chooser, so the real share intent is read from its
        // EXTRA_INTENT extra.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must end with the invite link carrying this code as its groupCode query
        // parameter.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://links.example/group?groupCode=$code"))

        // This button targets one messaging app by package and sends the share text formatted with
        // the code.
        codeScreen.binding.ivWhatsapp.performClick()
        val whatsapp = shadowOf(app).nextStartedActivity
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals(app.getString(R.string.share_info_and_code, code), whatsapp.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun joinByCodeGivesBothMembersTheGroup() {
        val peer = Peer(newCode(5))
        val code = peer.createGroup("Hikers")
        val (screen, tab) = groupsTab()

        val join = joinGroup(screen, code)
        // A successful join finishes the join screen.
        waitUntil { join.isFinishing }
        assertEquals(app.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Hikers", "2 " + app.getString(R.string.members)), texts(row(tab, "Hikers")).subList(1, 3))
        // The creator comes first and the device second, in join order.
        assertEquals(listOf(peer.code, prefs.getString("MY_CODE", "")), peer.groups().single()["members"].asJsonArray.map { it.asString })
    }

    @Test
    fun joinTellsAShortAnUnknownOrAJoinedCode() {
        val me = registerDevice()
        val joined = Peer(newCode(5)).createGroup("Joined", me)
        val screen = groupsTab().first
        screen.binding.ivPlus.performClick()
        screen.binding.llJoinGroup.performClick()
        val join = follow<JoinGroupActivity>()
        // Three refusals in turn: "12A" is too short, a fresh six-character code matches no group,
        // and joined is the code of a group the device already belongs to.
        for ((typed, message) in listOf("12A" to R.string.please_enter_correct_code, newCode(6) to R.string.group_not_found,
                joined to R.string.user_already_member)) {
            join.binding.pinView.setText(typed)
            // typed is the assertion message, so a failure names the input that gave the wrong
            // toast.
            assertEquals(typed, app.getString(message), toastAfter { join.binding.button.performClick() })
        }
        // None of the refusals closes the screen.
        assertFalse(join.isFinishing)
    }

    @Test
    fun groupCodeLinkOpensJoinWithTheCodeThenHome() {
        registerDevice()
        val code = Peer(newCode(5)).createGroup("Linked")
        // The splash screen is launched with a VIEW intent whose groupCode query parameter should
        // fill the pin view.
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/group?groupCode=$code"))).setup()
        val join = follow<JoinGroupActivity>()
        assertEquals(code, join.binding.pinView.text.toString())
        join.binding.button.performClick()
        // A join that came from a link leads on to MainActivity instead of only finishing.
        follow<MainActivity>()
        assertTrue(join.isFinishing)
    }

    @Test
    fun groupListShowsTheEmptyStateThenOpensAGroupChat() {
        val me = registerDevice()
        val tab = groupsTab().second
        // With no groups, the empty-state panel is shown.
        assertTrue(tab.binding.leftPanel.isShown)

        val code = Peer(newCode(5)).createGroup("Chatters", me)
        // The group is created after the first load, so it appears only through the reload.
        backTo(tab)
        assertFalse(tab.binding.leftPanel.isShown)
        click(row(tab, "Chatters"), R.id.llChatNow)
        // The chat screen gets the group's code and name as the GroupCode and GroupName extras.
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(GroupChatActivity::class.java.name, chat.component!!.className)
        assertEquals(listOf(code, "Chatters"), listOf(chat.getStringExtra("GroupCode"), chat.getStringExtra("GroupName")))
    }

    @Test
    fun aResumeWhileTheListLoadsListsEachGroupOnce() {
        Peer(newCode(5)).createGroup("Once", registerDevice())
        val tab = groupsTab().second
        // Two resumes overlap the load; the first dialog is kept because the second resume may
        // replace progressDialog.
        tab.onResume()
        val loading = tab.progressDialog
        tab.onResume()
        waitUntil { !loading.isShowing && !tab.progressDialog.isShowing }
        // The pause and the idle looper let late responses land, so a duplicate append would show
        // up in the names.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Once"), names(tab))
    }

    @Test
    fun offlineGroupListOffersARetryThatLoadsIt() {
        val me = registerDevice()
        val tab = groupsTab().second
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be restored after going offline.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        tab.onResume()
        // With no active network, the offline panel is shown in place of the list.
        assertTrue(tab.binding.rightPanel.isShown)

        // The group is created while offline, so it can appear only if the retry reloads the list.
        Peer(newCode(5)).createGroup("Offline", me)
        connectivity.setActiveNetworkInfo(network)
        click(tab.binding.rootView, R.id.btnTryAgain)
        waitUntil { tab.groups.isNotEmpty() }
        assertFalse(tab.binding.rightPanel.isShown)
        assertEquals(listOf("Offline"), names(tab))
    }

    @Test
    fun groupMapShowsTheMembersAndFollowsTheOneTapped() {
        val peer = Peer(newCode(5))
        val me = registerDevice()
        val code = peer.createGroup("Walkers", me)
        peer.moveTo(48.85, 2.35)
        val tab = groupsTab().second
        // The server must hold the peer's position before the map opens, or the marker would lack
        // it.
        waitUntil { peer.post("/v2/group/info", """{"groupCode":"$code"}""").toString().contains("48.85") }

        val map = openMap(tab, "Walkers")
        // Markers are keyed by member code, one for each member, the device included.
        assertEquals(setOf(peer.code, me), map.markers.keys)
        assertEquals(LatLng(48.85, 2.35), map.markers[peer.code]!!.position)
        memberRow(map, "Peer ${peer.code}").performClick()
        // Tapping a member row moves the camera to that member at zoom 16.
        waitUntil { map.googleMap!!.cameraPosition.zoom == 16f }
        assertEquals(LatLng(48.85, 2.35), map.googleMap!!.cameraPosition.target)

        click(map.window.decorView, R.id.imgMapType)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.llSatelliteMap)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.googleMap!!.mapType)

        // Adding a member passes the group code as CIRCLE_CODE.
        click(map.window.decorView, R.id.fabAddMember)
        assertEquals(code, shadowOf(app).nextStartedActivity.getStringExtra("CIRCLE_CODE"))
    }

    @Test
    fun adminRenamesTheirGroupBelowAnotherOne() {
        val peer = Peer(newCode(5))
        // The peer's group is created first, so its row comes before the device's own.
        peer.createGroup("Theirs", registerDevice())
        val (screen, tab) = groupsTab()
        val code = createGroup(screen, "Mine").circleCode
        backTo(tab)
        assertEquals(listOf("Theirs", "Mine"), names(tab))

        click(row(tab, "Mine"), R.id.ivCircleEdit)
        val edit = follow<EditGroupActivity>()
        assertEquals(code, edit.findViewById<EditText>(R.id.pinOtherCode).text.toString())
        edit.findViewById<EditText>(R.id.etGroupName).setText("Ours")
        click(edit.window.decorView, R.id.btnUpdateGroupName)
        waitUntil { edit.isFinishing }
        assertEquals("Ours", peer.post("/v2/group/info", """{"groupCode":"$code"}""")["groupName"].asString)
        // The renamed group keeps its place below the other one.
        assertEquals(listOf("Theirs", "Ours"), names(tab))
    }

    @Test
    fun aCreateOrRenameTheServerRefusesEndsTheSpinner() {
        val (screen, tab) = groupsTab()
        createGroup(screen, "Mine")
        backTo(tab)
        // From here the server refuses the device's requests.
        staleToken()
        click(row(tab, "Mine"), R.id.ivCircleEdit)
        val edit = follow<EditGroupActivity>()
        edit.findViewById<EditText>(R.id.etGroupName).setText("Ours")
        click(edit.window.decorView, R.id.btnUpdateGroupName)
        // Both refused requests must still hide their spinners; the list must be left as it was.
        waitUntil { !edit.progressDialog.isShowing }
        screen.binding.ivPlus.performClick()
        screen.binding.llCreateGroup.performClick()
        val create = follow<CreateNewGroupActivity>()
        create.findViewById<EditText>(R.id.etCircleName).setText("Family")
        click(create.window.decorView, R.id.btnCreateNewCircle)
        waitUntil { !create.progressDialog.isShowing }
        assertEquals(listOf("Mine"), names(tab))
    }

    @Test
    fun adminRemovesAMemberFromTheGroupMap() {
        val peer = Peer(newCode(5))
        val (screen, tab) = groupsTab()
        val code = createGroup(screen, "Club").circleCode
        // The peer joins the device's group through a direct post.
        peer.post("/v2/group/join", """{"groupCode":"$code","userCode":"${peer.code}"}""")
        backTo(tab)

        val map = openMap(tab, "Club")
        click(memberRow(map, "Peer ${peer.code}"), R.id.ivRemoveMember)
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(texts(confirm.window!!.decorView).any { peer.code in it })
        click(confirm.window!!.decorView, R.id.btnYes)
        // Only the device is left as a member.
        waitUntil { map.memberList.size == 1 }
        assertTrue(peer.groups().isEmpty())
        assertEquals(1, rows(map.findViewById(R.id.recyclerview)).size)
    }

    @Test
    fun onlyTheAdminMayRenameRemoveOrDelete() {
        val peer = Peer(newCode(5))
        val me = registerDevice()
        peer.createGroup("Theirs", me)
        val (screen, tab) = groupsTab()
        val onlyAdmin = app.getString(R.string.only_admin_can_remove)

        // A non-admin gets a toast for edit and delete, and no screen opens.
        assertEquals(app.getString(R.string.only_admin_can_edit_name), toastAfter { click(row(tab, "Theirs"), R.id.ivCircleEdit) })
        assertEquals(onlyAdmin, toastAfter { click(row(tab, "Theirs"), R.id.ivCircleDelete) })
        val map = openMap(tab, "Theirs")
        assertEquals(onlyAdmin, toastAfter { click(memberRow(map, "Peer ${peer.code}"), R.id.ivRemoveMember) })
        // None of the refused actions started a further screen.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // The refused removal left both members on the server.
        assertEquals(2, peer.groups().single()["members"].asJsonArray.size())

        // The admin may remove others, not themself.
        createGroup(screen, "Mine")
        backTo(tab)
        val own = openMap(tab, "Mine")
        // The device's own new group has a single member, the device itself.
        val self = memberRow(own, own.memberList.single().memberName)
        assertEquals(app.getString(R.string.you_can_not_remove_your_self), toastAfter { click(self, R.id.ivRemoveMember) })
    }

    @Test
    fun deleteAfterConfirmRemovesTheGroupForEveryMember() {
        // The peer listens for groupDeleted so it can see the deletion pushed to it.
        val peer = Peer(newCode(5)).connect("groupDeleted")
        val (screen, tab) = groupsTab()
        val code = createGroup(screen, "Short lived").circleCode
        peer.post("/v2/group/join", """{"groupCode":"$code","userCode":"${peer.code}"}""")
        backTo(tab)

        click(row(tab, "Short lived"), R.id.ivCircleDelete)
        // Declining keeps the group both in the list and on the server.
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btnNo)
        assertEquals(listOf("Short lived"), names(tab))
        assertEquals(1, peer.groups().size)

        click(row(tab, "Short lived"), R.id.ivCircleDelete)
        assertEquals(app.getString(R.string.group_deleted_successfully),
            toastAfter { click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btnYes) })
        assertTrue(names(tab).isEmpty())
        assertTrue(tab.binding.leftPanel.isShown)
        assertTrue(peer.groups().isEmpty())
        // The peer must get a groupDeleted event whose payload contains the group's code.
        waitUntil { peer.events.any { it.first == "groupDeleted" && code in it.second } }
    }

    @Test
    fun aRefusedDeleteLeavesNoSpinnerAndAFailureWithoutMessageIsLogged() {
        val (screen, tab) = groupsTab()
        createGroup(screen, "Kept")
        backTo(tab)
        staleToken()
        click(row(tab, "Kept"), R.id.ivCircleDelete)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btnYes)
        waitUntil { !tab.progressDialog.isShowing }
        assertEquals(listOf("Kept"), names(tab))
        // The callback is built directly for position 0, and a failure with no message must leave
        // the list unchanged.
        failWithoutMessage(DeleteGroupCallback(tab, 0))
        assertEquals(listOf("Kept"), names(tab))
    }

    @Test
    fun aGroupDeletedByItsAdminDisappearsFromTheList() {
        val peer = Peer(newCode(5))
        val theirs = peer.createGroup("Theirs", registerDevice())
        val (screen, tab) = groupsTab()
        createGroup(screen, "Mine")
        backTo(tab)
        assertEquals(listOf("Theirs", "Mine"), names(tab))

        // The peer deletes its own group by a raw DELETE, sending its token and code as headers.
        val request = okhttp3.Request.Builder().url(server.url() + "/v2/group/delete").header("Authorization", peer.token).header("code", peer.code)
            .method("DELETE", okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), """{"groupCode":"$theirs","userCode":"${peer.code}"}"""))
        okhttp3.OkHttpClient().newCall(request.build()).execute().close()
        // The row disappears without any resume, so the change must reach the tab by itself.
        waitUntil { names(tab) == listOf("Mine") }

        // The rows left keep working: deleting the one that moved up deletes that group.
        click(row(tab, "Mine"), R.id.ivCircleDelete)
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btnYes)
        waitUntil { tab.groups.isEmpty() }
        assertTrue(names(tab).isEmpty())
    }

    @Test
    fun anErrorStatusClosesTheGroupMapsDialog() {
        Peer(newCode(5)).createGroup("Stale", registerDevice())
        val tab = groupsTab().second
        staleToken()
        // openMap returns only once the dialog hides, so a refused member load must close it and
        // leave no members.
        assertTrue(openMap(tab, "Stale").memberList.isEmpty())
    }

    @Test
    fun aMemberFollowedOnEachVisitOfTheMapLeavesOneLocationListener() {
        val peer = Peer(newCode(5))
        peer.createGroup("Runners", registerDevice())
        val tab = groupsTab().second
        // Each visit opens the map, follows a member, closes the map, and counts the socket's
        // friendlocation listeners.
        fun visit(): Int {
            val map = openMap(tab, "Runners")
            memberRow(map, "Peer ${peer.code}").performClick()
            map.finish()
            return (app.socketRepository.mSocket as Socket).listeners("friendlocation").size
        }
        // Equal counts after two visits mean a visit does not leave an extra listener behind.
        assertEquals(visit(), visit())
    }

    @Test
    fun failuresWithoutAMessageAreOnlyLogged() {
        val peer = Peer(newCode(5))
        peer.createGroup("Quiet", registerDevice())
        val map = openMap(groupsTab().second, "Quiet")
        // Both callbacks are built against the open map; a failure with no message must pass
        // without throwing.
        failWithoutMessage(GroupMembersCallback(map))
        failWithoutMessage(MemberDeleteCallback(map, peer.code, 0))
    }
}

/*
 * Drives the home screen and the screens reached from Settings with Robolectric. Each test taps
 * real views, then checks the started activity intent, the latest dialog or toast, or what was
 * stored in preferences, Firestore or the test server. Tests start from home() or from a
 * MainActivity built fresh. The helpers share the main looper: tap() advances it past the
 * one-second tap guard before clicking, and opened() then takes the next recorded activity start.
 * Dialogs and toasts are read as the latest ones Robolectric recorded, so each check must follow
 * the action that shows them.
 */
package com.jalravia.mytracker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.FeedbackActivity
import com.jalravia.mytracker.activity.FriendRequestActivity
import com.jalravia.mytracker.activity.HelpUsNewActivity
import com.jalravia.mytracker.activity.InformationGuideQuestion
import com.jalravia.mytracker.activity.LanguageActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.MapTypeActivity
import com.jalravia.mytracker.activity.NearByLocationActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.jalravia.mytracker.activity.ShareMySecurityCodeActivity
import com.jalravia.mytracker.activity.ZoneAlertActivity
import com.jalravia.mytracker.fcm.MyFirebaseMessagingService
import com.qtonz.locationgps.phonetracker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Home (jobs 5, 6) and what Settings opens (12, 46, 47, 48), driven from the home screen. */
class HomeTest : TrackerTest() {
    /** A tap once a second has passed: the home and settings buttons ignore taps closer than that. */
    private fun tap(view: View) {
        // Advances the looper by 1100 ms, just past the one second the buttons need between taps,
        // so a tap right after another is not dropped. Any work posted for that window runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
    }

    /**
     * Peeks first so the wait does not use up the intent. nextStartedActivity then removes it, so
     * successive calls return successive starts in order.
     */
    private fun opened(): Intent {
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun settings(home: MainActivity): SettingsActivity {
        // The tap goes through tap(), so the one-second guard is respected even right after home()
        // or a previous tap.
        tap(home.binding.ivSetting)
        return follow()
    }

    /**
     * Null when no toast has been shown. toString turns the CharSequence into a String for
     * assertEquals.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * getLatestDialog still returns the dialog after it is dismissed, which lets tests assert that
     * isShowing is false.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** A finger's tap (down, then up) on the rate panel's stars, inside star [stars]. */
    private fun rate(home: MainActivity, stars: Int) {
        // Runs pending layout so the bar has a height before the touch point is computed from it.
        shadowOf(Looper.getMainLooper()).idle()
        val bar = home.binding.rbRating
        // Each star takes starSize plus a margin on both sides, so this x is one pixel left of the
        // right edge of star [stars]. For example, starSize 40 and margin 5 give 50 per star, and
        // x = 99 for stars = 2, inside the second star.
        val x = (bar.starSize + bar.margin * 2) * stars - 1
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events use downTime and eventTime 0 at the same point, so the bar sees a tap
            // rather than a drag.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
    }

    @Test
    fun everyHomeItemOpensItsScreen() {
        val home = home()
        moveTo(48.85, 2.35)
        // Each triple holds the item, the activity its tap must start, and the openFragment extra
        // that start must carry, with null meaning no extra. Four items start
        // RealTimeLocationActivity and differ only in that extra.
        val items = listOf(
            Triple(home.binding.llRealTimeLocation, RealTimeLocationActivity::class.java, null),
            Triple(home.binding.llAddFriends, CreateNewAccountActivity::class.java, null),
            Triple(home.binding.llLocationNearBy, NearByLocationActivity::class.java, null),
            Triple(home.binding.llSavedPlaces, RealTimeLocationActivity::class.java, "savePlaceFragment"),
            Triple(home.binding.llShareMySecurityCode, ShareMySecurityCodeActivity::class.java, null),
            Triple(home.binding.llYourUserList, RealTimeLocationActivity::class.java, "userListFragment"),
            Triple(home.binding.llZoneAlert, ZoneAlertActivity::class.java, null),
            Triple(home.binding.rlChatNotification, RealTimeLocationActivity::class.java, "chatFriendsFragment"),
            Triple(home.binding.rlAppbarNotification, FriendRequestActivity::class.java, null),
            Triple(home.binding.ivSetting, SettingsActivity::class.java, null),
        )
        for ((item, screen, fragment) in items) {
            // Items are tapped in list order on the same home; tap() waits out the guard between
            // them.
            tap(item)
            val screenShown = follow<Activity>()
            assertEquals(screen, screenShown.javaClass)
            // getStringExtra returns null for a missing extra, which matches the null entries.
            assertEquals(fragment, screenShown.intent.getStringExtra("openFragment"))
        }
    }

    @Test
    fun theMapItemAsksForLocationFirst() {
        val home = home()
        // No moveTo here, unlike the test above, and the tap shows the background-location
        // explanation instead of opening the map.
        tap(home.binding.llRealTimeLocation)
        val ask = dialog()
        assertEquals(app.getString(R.string.background_location_permission_desc), ask.findViewById<TextView>(R.id.tvDialogDesc).text.toString())
        // Accept closes the dialog and requests exactly the activity's locationPermissions, in the
        // same order.
        ask.findViewById<View>(R.id.btnAccept).performClick()
        assertFalse(ask.isShowing)
        assertEquals(home.locationPermissions.toList(), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        // Drains every recorded start. generateSequence stops at the first null, so all starts are
        // checked and none may be the map.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == RealTimeLocationActivity::class.java.name })
    }

    @Test
    fun offlineHomeShowsTryAgainUntilTheNetworkIsBack() {
        // Registration happens before the activity is built, so being offline is the first thing
        // MainActivity sees in setup.
        registerDevice()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        // The current network info is kept so it can be restored later; null makes the device
        // report no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(home.binding.llNoInternet.isShown)
        assertFalse(home.binding.homeOptions.isShown)
        // Still offline: Try again says so and keeps the offline panel.
        tap(home.binding.btnTryAgain)
        // While still offline, the retry shows the try_again_json toast and keeps the panel up.
        assertEquals(app.getString(R.string.try_again_json), toast())
        assertTrue(home.binding.llNoInternet.isShown)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // With the saved network restored, the same button swaps the panels.
        tap(home.binding.btnTryAgain)
        assertTrue(home.binding.homeOptions.isShown)
        assertFalse(home.binding.llNoInternet.isShown)
    }

    @Test
    fun badgesCountFriendRequestsAndUnreadChats() {
        val home = home()
        assertFalse(home.binding.tvNotificationCountAppBar.isShown)
        val peer = Peer("P" + (1000..9999).random())
        // One friend request and one chat message go to this device's code, so each badge should
        // read 1.
        peer.post("/v2/friend/add-friend", """{"currentUserCode":"${peer.code}","friendCode":"${home.myCode}","nickName":"Ann"}""")
        peer.post("/v2/message/send", """{"senderCode":"${peer.code}","receiverCode":"${home.myCode}","message":"hi"}""")
        // The request's push reaches this device: the request and chat badges count.
        val push = server.pushes().last { it.token == prefs.getString("firebaseToken", "") }
        // The service is created through Robolectric and handed the push as a RemoteMessage built
        // from its data map. The badges must update from that alone.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push.data))
        waitUntil { home.binding.tvNotificationCountAppBar.isShown && home.binding.tvChatNotificationCount.isShown }
        assertEquals("1", home.binding.tvNotificationCountAppBar.text.toString())
        assertEquals("1", home.binding.tvChatNotificationCount.text.toString())
        // A home opened later fetches the pending requests and the unread chats itself.
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { later.binding.tvNotificationCountAppBar.isShown && later.binding.tvChatNotificationCount.isShown }
        assertEquals("1", later.binding.tvNotificationCountAppBar.text.toString())
        assertEquals("1", later.binding.tvChatNotificationCount.text.toString())
    }

    @Test
    fun homeAsksForTheNotificationPermission() {
        val home = home()
        // The notification-permission dialog is already showing once home() returns, without any
        // tap.
        val ask = dialog()
        assertEquals(app.getString(R.string.notification_permission_desc), ask.findViewById<TextView>(R.id.tvDialogDesc).text.toString())
        ask.findViewById<View>(R.id.btnAccept).performClick()
        assertFalse(ask.isShowing)
        // Accept requests POST_NOTIFICATIONS and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        // Remind me later only closes the dialog.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // dialog() now returns the second activity's dialog, since it is the latest shown.
        dialog().findViewById<View>(R.id.tvRemindMeLater).performClick()
        assertFalse(dialog().isShowing)
        // Null because this activity made no permission request.
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun backAsksForARatingOnceThenOffersTheExitDialog() {
        val home = home()
        // Before any rating is stored, the first back press shows the in-page rate panel, not a
        // dialog.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.binding.rlRateUsMain.isShown)
        rate(home, 2)
        assertEquals(app.getString(R.string.txt_thanks_you_for_rating), toast())
        // Two stars give only the thanks toast, shown once. After 300 ms of looper time the
        // activity is finishing.
        assertEquals(1, ShadowToast.shownToastCount())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(home.isFinishing)
        // Rated: back now asks whether to exit. Cancel stays, Exit closes the app.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Once rated, back shows the exit dialog instead of the panel.
        next.onBackPressedDispatcher.onBackPressed()
        assertFalse(next.binding.rlRateUsMain.isShown)
        dialog().findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(dialog().isShowing)
        // Cancel dismisses without finishing, so a second back press can show the dialog again.
        assertFalse(next.isFinishing)
        next.onBackPressedDispatcher.onBackPressed()
        dialog().findViewById<View>(R.id.btnExit).performClick()
        assertTrue(next.isFinishing)
    }

    @Test
    fun aHighRatingOpensTheStorePage() {
        val home = home()
        home.onBackPressedDispatcher.onBackPressed()
        // Five stars start an ACTION_VIEW of this package's store page and store IS_RATED.
        rate(home, 5)
        val store = opened()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
        // Nothing else was started: the store intent was the only start.
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertTrue(prefs.getBoolean("IS_RATED", false))
    }

    @Test
    fun settingsSharesTheAppAndOpensTheStoreAndPrivacyPages() {
        val settings = settings(home())
        // Each row tap must start exactly one activity, and open() returns its intent.
        fun open(row: View): Intent = tap(row).let { opened() }
        val store = "https://play.google.com/store/apps/details?id=" + app.packageName
        val share = open(settings.binding.rlShareApp)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share goes through a chooser. The wrapped intent's EXTRA_TEXT must end with the store
        // link, whatever text comes before it.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))
        assertEquals(store, open(settings.binding.rlRateUs).dataString)
        assertEquals(app.getString(R.string.privacy_policy_url), open(settings.binding.rlPrivacy).dataString)
        settings.binding.ivBack.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun theNotificationSwitchFollowsThePermission() {
        val home = home()
        tap(home.binding.ivSetting)
        // Settings is built from the started intent through a controller, so the test can pause
        // and resume it.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, opened()).setup()
        val settings = screen.get()
        // Without the permission, settings asks for it (once, though the user leaves and comes
        // back) and Grant opens the app's notification settings.
        assertFalse(settings.binding.swNotification.isChecked)
        val asked = dialog()
        // A pause and resume must not show a second dialog: the latest dialog is still the same
        // instance.
        screen.pause().resume()
        assertSame(asked, dialog())
        // Yes opens the system's notification settings for this app.
        dialog().findViewById<View>(R.id.btnYes).performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened().action)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the permission granted, a new Settings opens with the switch on.
        val granted = settings(home)
        assertTrue(granted.binding.swNotification.isChecked)
        granted.binding.swNotification.performClick()
        // Each click flips IS_NOTIFICATION_SWITCH_ON. Each default is the opposite of the expected
        // value, so a missing key fails the check.
        assertFalse(prefs.getBoolean("IS_NOTIFICATION_SWITCH_ON", true))
        granted.binding.swNotification.performClick()
        assertTrue(prefs.getBoolean("IS_NOTIFICATION_SWITCH_ON", false))
    }

    @Test
    fun theChosenMapTypeIsStoredAndShownAgain() {
        val settings = settings(home())
        tap(settings.binding.rlMapTypes)
        val mapType = follow<MapTypeActivity>()
        // With no MAP_TYPE stored, the default radio is checked.
        assertTrue(mapType.binding.defaultMapRadio.isChecked)
        mapType.binding.satelliteMapLayout.performClick()
        // The choice is written as soon as the row is clicked, before the screen is left.
        assertEquals("satellite", prefs.getString("MAP_TYPE", ""))
        mapType.binding.backButton.performClick()
        assertTrue(mapType.isFinishing)
        tap(settings.binding.rlMapTypes)
        val again = follow<MapTypeActivity>()
        // A new MapTypeActivity reads the stored "satellite" and checks only that radio.
        assertTrue(again.binding.satelliteMapRadio.isChecked)
        assertFalse(again.binding.defaultMapRadio.isChecked)
    }

    @Test
    fun feedbackIsStoredWithTheDeviceDetails() {
        val settings = settings(home())
        // Each call opens a new FeedbackActivity and waits until it finishes, which marks a
        // successful submit.
        fun send(text: String): FeedbackActivity {
            tap(settings.binding.rlFeedBack)
            val feedback = follow<FeedbackActivity>()
            feedback.binding.etFeedback.setText(text)
            feedback.binding.btnSubmitFeedback.performClick()
            waitUntil { feedback.isFinishing }
            return feedback
        }
        val first = send("the map is great")
        assertEquals(app.getString(R.string.feedback_submit), toast())
        // A second feedback on the same day is kept beside the first.
        val second = send("more places")
        // Documents are keyed by the day formatted as yyyy_MM_dd, an underscore and the activity's
        // pushId. Two feedbacks on one day therefore land in separate documents.
        val date = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(Date())
        fun stored(feedback: FeedbackActivity) =
            FirebaseFirestore.getInstance().collection("Feedback").document(date + "_" + feedback.pushId).get().result.data!!
        assertEquals(setOf("App Version", "Description", "Device Model", "Date", "OS Version"), stored(first).keys)
        // Descriptions are stored with each word capitalised, so "the map is great" becomes "The
        // Map Is Great".
        assertEquals(listOf("The Map Is Great", "More Places"), listOf(stored(first), stored(second)).map { it["Description"] })
        assertEquals(date, stored(first)["Date"])
    }

    @Test
    fun emptyOrOfflineFeedbackIsNotSent() {
        val settings = settings(home())
        tap(settings.binding.rlFeedBack)
        val feedback = follow<FeedbackActivity>()
        // Text of only spaces counts as empty and gives the invalid_text toast.
        feedback.binding.etFeedback.setText("   ")
        feedback.binding.btnSubmitFeedback.performClick()
        assertEquals(app.getString(R.string.invalid_text), toast())
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        feedback.binding.etFeedback.setText("slow")
        feedback.binding.btnSubmitFeedback.performClick()
        // Offline, a non-empty text shows a dialog with Try again, and the activity stays open.
        assertTrue(dialog().findViewById<View>(R.id.btnTryAgain).isShown)
        assertFalse(feedback.isFinishing)
        val date = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(Date())
        // data?. lets the check pass whether the document is missing or lacks the capitalised
        // "Slow".
        assertNotEquals("Slow", FirebaseFirestore.getInstance().collection("Feedback").document(date + "_" + feedback.pushId).get().result.data?.get("Description"))
    }

    @Test
    fun aLanguageChosenInSettingsIsAppliedBackHome() {
        val settings = settings(home())
        tap(settings.binding.rlLanguage)
        val language = follow<LanguageActivity>()
        // Measured and laid out at 1080 by 1920 so the list creates rows that can be clicked.
        language.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // The ninth row is clicked; the checks below expect it to be German.
        language.binding.recyclerView.getChildAt(8).performClick()
        // textView confirms the choice and starts MainActivity.
        language.binding.textView.performClick()
        val home = follow<MainActivity>()
        assertTrue(language.isFinishing)
        assertEquals("de", prefs.getString("select_language", ""))
        // The default locale changes too, and the new home shows German text such as the real-time
        // item's label.
        assertEquals("de", Locale.getDefault().language)
        assertTrue(home.binding.homeOptions.isShown)
        assertTrue("Echtzeit-Standort" in texts(home.window.decorView))
    }

    @Test
    fun howToUseOpensTheFourGuides() {
        val settings = settings(home())
        tap(settings.binding.rlHowToUse)
        val help = follow<HelpUsNewActivity>()
        // Each guide row is paired with the string its guide screen must show first.
        val guides = listOf(
            help.binding.addFriendAccount to R.string.how_to_add_friend_account,
            help.binding.SecurityCode to R.string.how_to_get_my_security_code,
            help.binding.createaNewGroup to R.string.how_to_create_a_new_group,
            help.binding.joinGroup to R.string.how_to_join_group,
        )
        for ((row, title) in guides) {
            row.performClick()
            val guide = follow<InformationGuideQuestion>()
            // The first text found in the guide's view tree must be that title.
            assertEquals(app.getString(title), texts(guide.window.decorView).first())
        }
    }
}

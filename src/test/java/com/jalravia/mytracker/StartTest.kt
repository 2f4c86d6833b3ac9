/*
 * Walks the launcher start path with Robolectric's native graphics, so screens really draw. Each
 * captured screen prints its texts and is written as a numbered PNG under target/screens. startApp
 * chains splash, a language row and Next, and the intro pages until the app starts another
 * activity, then home. The other tests cover the splash's countdown against late remote config, a
 * link carrying a user code, and language selection.
 */
package com.jalravia.mytracker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.interstitial.AdConfig
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.IntroActivity
import com.jalravia.mytracker.activity.LanguageActivity
import com.jalravia.mytracker.activity.MainActivity
import com.jalravia.mytracker.activity.SplashActivity
import com.qtonz.locationgps.phonetracker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Locale

/**
 * The start, as a user goes through it from the launcher: splash, language, the onboarding pages,
 * home. README's start command runs this class: it prints each screen and saves a picture of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : TrackerTest() {
    /**
     * Numbers pictures in the order they are taken. It starts at zero for each test instance, so a
     * later test's picture can overwrite one with the same number and screen name.
     */
    private var shot = 0

    private fun screen(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${texts(root).joinToString(" | ")}")
        // createBitmap throws for a zero width or height, which a window that was never laid out
        // can have, so each side is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${++shot}-${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Launcher → splash → language (row [row], Next) → intro pages → home. */
    private fun startApp(row: Int): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        screen(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get())
        val language = follow<LanguageActivity>()
        // Layout gives the list a size so its rows exist as children. getChildAt(row) is the
        // row-th visible child, which matches the adapter position only while the list is scrolled
        // to the top.
        language.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        language.binding.recyclerView.getChildAt(row).performClick()
        screen(language)
        language.binding.textView.performClick()
        val intro = follow<IntroActivity>()
        val pager = intro.findViewById<ViewPager2>(R.id.viewPager)
        // Loops until the intro has started some activity, which is taken to be home.
        while (shadowOf(app).peekNextStartedActivity() == null) {
            // Two seconds of looper time let the page's posted work and timers run before it is
            // captured.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            screen(intro)
            // The resumed fragment is taken as the page on screen, and its view is searched for a
            // visible Next control under either id.
            val page = (intro as FragmentActivity).supportFragmentManager.fragments.first { it.isResumed }.requireView()
            val next = listOf(R.id.tvNext, R.id.btnNext).mapNotNull { page.findViewById<View>(it) }.firstOrNull { it.isShown }
            // A page without a button (the full-screen ad page) is swiped past.
            if (next != null) next.performClick() else pager.currentItem = pager.currentItem + 1
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }
        return follow<MainActivity>().also { screen(it) }
    }

    @Test
    fun startReachesHomeInTheChosenLanguage() {
        // Row 6 is the one the assertions below expect to select French.
        val home = startApp(6)
        assertTrue(home.binding.homeOptions.isShown)
        assertEquals("fr", prefs.getString("select_language", ""))
        assertEquals("fr", Locale.getDefault().language)
        assertTrue("Position en temps réel" in texts(home.window.decorView))
    }

    @Test
    fun remoteConfigArrivingAfterTheLastTickStillLeavesTheSplash() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // With the flag false, the splash's 100 ms ticks do not leave the screen.
        splash.configLoaded = false // still loading: the 100 ms ticks of the 8 s countdown pass it by
        // 7950 ms is past the last tick at 7900 and before the 8000 ms end, so only the
        // countdown's end can still move on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(7950))
        // Reports the config as loaded at that moment. The splash must still reach the language
        // screen when the countdown ends.
        AdConfig.listener!!.onLoaded() // after the last tick, before the countdown ends
        follow<LanguageActivity>()
    }

    @Test
    fun userCodeLinkOpensAddFriendWithTheCode() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?userCode=AB12C"))
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()
        val add = follow<CreateNewAccountActivity>()
        // The code from the link's userCode parameter is prefilled in the add-friend field.
        assertEquals("AB12C", add.binding.pinOtherCode.text.toString())
    }

    @Test
    fun aTappedLanguageRowOrItsButtonIsMarkedSelected() {
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup()
        val language = follow<LanguageActivity>()
        val list = language.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // Tapping a whole row marks that language selected.
        list.getChildAt(1).performClick()
        assertTrue(language.languages[1].isIs_Selected)
        // Tapping only the row's radio button also marks its language selected.
        list.getChildAt(2).findViewById<RadioButton>(R.id.rbLanguage).performClick()
        assertTrue(language.languages[2].isIs_Selected)
    }
}

/*
 * Shows the first-run onboarding screen. It applies AdUtils.setLanguage, inflates the intro
 * layout, logs an analytics event and attaches an OnboardingPagerAdapter built with this activity
 * to the view pager.
 */
package com.jalravia.mytracker.activity

import android.os.Bundle
import app.analytics.Analytics
import adapters.OnboardingPagerAdapter
import app.binding.ActivityIntroBinding
import app.location.AdUtils
import com.jalravia.mytracker.MyApplication
import base.BaseActivity

class IntroActivity : BaseActivity() {
    lateinit var binding: ActivityIntroBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdUtils.setLanguage(this)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Logged on every onCreate, so the event fires again if the activity is recreated, for
        // example after a rotation.
        Analytics.logEvent(MyApplication.instance, "First_Time_OnBoarding_Screen")

        val viewPagerAdapter = OnboardingPagerAdapter(this)
        binding.viewPager.adapter = viewPagerAdapter
    }

    /** Moves the onboarding pager one page on. */
    fun showNextPage() {
        binding.viewPager.currentItem = binding.viewPager.currentItem + 1
    }

    /** Moves the onboarding pager one page back. */
    fun showPreviousPage() {
        binding.viewPager.currentItem = binding.viewPager.currentItem - 1
    }
}

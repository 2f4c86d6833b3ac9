/*
 * Lists help topics and sends each tap to a guide screen. Three rows pass their clicks to listener
 * objects built from this activity and a number. The join row starts InformationGuideQuestion
 * directly, with a HowToJoinGroup extra.
 */
package com.jalravia.mytracker.activity

import android.content.Intent
import android.os.Bundle

import app.binding.ActivityHelpUsNewBinding
import com.jalravia.mytracker.MyApplication

import base.BaseActivity
import app.callback.ViewClickDispatcher
import app.click.ViewClickListener
import app.clicks.ActionClickListener

class HelpUsNewActivity : BaseActivity() {
    lateinit var binding: ActivityHelpUsNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpUsNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MyApplication.instance.logEvent(Bundle(), "help_us_screen_open")
        // Each row opens its guide; InformationGuideQuestion picks it by the extra.
        binding.addFriendAccount.setOnClickListener(ActionClickListener(this, 6))
        binding.SecurityCode.setOnClickListener(ViewClickDispatcher(this, 2))
        binding.createaNewGroup.setOnClickListener(ViewClickListener(this, 3))
        binding.joinGroup.setOnClickListener {
            startActivity(Intent(this, InformationGuideQuestion::class.java).putExtra("HowToJoinGroup", "HowToJoinGroup"))
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

    }

    /**
     * System back ends this screen, the same way the toolbar arrow at ivBack does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}

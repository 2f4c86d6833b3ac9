package com.jalravia.mytracker.activity

import android.os.Bundle

import com.qtonz.locationgps.phonetracker.databinding.ActivityHelpUsNewBinding
import com.jalravia.mytracker.MyApplication

import base.BaseActivity

class HelpUsNewActivity : BaseActivity() {
    lateinit var binding: ActivityHelpUsNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpUsNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MyApplication.logEvent(Bundle(), "help_us_screen_open")
        binding.addFriendAccount.setOnClickListener {
            somethingWrong()
        }
        binding.SecurityCode.setOnClickListener {
            onBackPressed()
            // finish() only schedules closing, so the statements below still run. The overridden
            // onBackPressed already calls finish, so this call repeats it.
            finish()

            IRSActivity = this@HelpUsNewActivity
            manageSharedPref.saveValueInSharedPreferencesInt(

                KEY_INTERSTTIAL_COUNT,

                1
            )

        }

        binding.createaNewGroup.setOnClickListener {
            var reviewInfo = Bundle()
            // The dialog gets the screen name under the SCREEN_HELPUS key in the bundle passed to
            // it.
            reviewInfo.putString(com.qtonz.locationgps.phonetracker.util.common.SCREEN_HELPUS,
                ScreenNames.HELP_US_SCREEN_OPEN)
            var helpUsDialog = HelpUsDialog(reviewInfo)
            helpUsDialog.show(supportFragmentManager, "HelpUsDialog")

        }
        binding.joinGroup.setOnClickListener {

            shareText(this, "")
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}

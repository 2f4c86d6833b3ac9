package com.jalravia.mytracker.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import app.binding.ActivityGroupCodeBinding
import com.jalravia.mytracker.MyApplication

import base.BaseActivity

class GroupCodeActivity : BaseActivity() {

    lateinit var binding : ActivityGroupCodeBinding
    lateinit var circleName : String
    lateinit var circleCode : String
    var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityGroupCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MyApplication.logEvent(Bundle(), "group_code_view")
        // getStringExtra returns null when the extra is absent, and toString() on null gives the
        // text "null". So these fields are always set, and the screen shows "null" instead of
        // crashing.
        circleName = intent.getStringExtra("CIRCLE_NAME").toString()
        circleCode = intent.getStringExtra("CIRCLE_CODE").toString()

        binding.tvToolbarTitle.text=circleName
        binding.tvCircleCode.text=circleCode
        // The same code is shown a second time here, wrapped in parentheses, so "ABC" becomes
        // "(ABC)".
        binding.tvGroupCode.text= "($circleCode)"


        binding.ivWhatsapp.setOnClickListener {

            shareText (this,"whatsapp")

        }

        binding.ivInstagram.setOnClickListener {
            shareText (this,"instagram")
        }

        binding.ivFacebook.setOnClickListener {
            shareText (this,"facebook")
        }

        binding.ivTwitter.setOnClickListener {
            shareText (this,"twitter")
        }
        binding.ivCopy.setOnClickListener {
            val clipboard: ClipboardManager? =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            var clip = ClipData.newHtmlText("Code", circleCode, circleCode);
            clipboard!!.setPrimaryClip(clip)
            openSuccess("Copied!")
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.llShareCode.setOnClickListener {
            shareTextOpt(this)
        }

    }
}

/*
 * Shows a group's name and code, passed in by the starting intent, and lets the user copy the code
 * or send it to other apps. onCreate reads the two extras into circleName and circleCode before it
 * wires any listener. The share and copy handlers read circleCode, so it must be set first. Each
 * app icon calls shareText with a fixed platform key, which sends a plain-text intent pinned to
 * one app package. The share row passes the click to ClickDispatcher instead.
 */
package com.jalravia.mytracker.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.clicks.ClickDispatcher
import com.qtonz.locationgps.phonetracker.R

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
        MyApplication.instance.logEvent(Bundle(), "group_code_view")
        // getStringExtra gives null when the extra is absent, and Kotlin's toString on null yields
        // the text "null", so the screen then shows "null" rather than failing.
        circleName = intent.getStringExtra("CIRCLE_NAME").toString()
        circleCode = intent.getStringExtra("CIRCLE_CODE").toString()

        binding.tvToolbarTitle.text=circleName
        binding.tvCircleCode.text=circleCode
        // A code of AB12 appears here as (AB12).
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

    /**
     * Sends the group's code to one app ("whatsapp", "instagram", "facebook" or "twitter"); when
     * that app is not installed, a toast says so.
     */
    fun shareText(context: Context, platform: String) {
        // Any key other than the first three falls to the Twitter package, so an unknown key still
        // targets Twitter.
        val packageName = when (platform) {
            "whatsapp" -> "com.whatsapp"
            "instagram" -> "com.instagram.android"
            "facebook" -> "com.facebook.katana"
            else -> "com.twitter.android"
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_info_and_code, circleCode))
            // Because the intent is pinned to one package, startActivity throws when that app is
            // missing, rather than showing a chooser.
            `package` = packageName
        }
        try {
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            // Only the first letter of the key is raised for the message, so "whatsapp" gives
            // "Whatsapp is not installed".
            Toast.makeText(context, "${platform.replaceFirstChar { it.uppercase() }} is not installed", Toast.LENGTH_LONG).show()
        }
    }

    /** Shares the code and the invite link through the system chooser. */
    fun shareTextOpt(context: Context) = ClickDispatcher(context, 7).onClick(binding.llShareCode)

    fun openSuccess(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

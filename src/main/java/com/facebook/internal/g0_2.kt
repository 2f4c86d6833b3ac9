package com.facebook.internal

import android.content.Intent
import android.net.Uri
import android.view.View
import com.jalravia.mytracker.activity.ChatMessageActivity
import com.jalravia.mytracker.activity.CreateNewGroupActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity

/** One click listener for several screens; kind picks the action and the type target is cast to. */
class g0_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as ChatMessageActivity).onBackPressed()

            7 -> (target as RealTimeLocationActivity).apply {
                toggleAddMenu(selectedTab)
                startActivity(Intent(this, CreateNewGroupActivity::class.java))
            }

            // Rate us: this app's store page.
            else -> (target as SettingsActivity).apply {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }
}

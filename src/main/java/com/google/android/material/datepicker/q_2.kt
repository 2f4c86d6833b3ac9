package com.google.android.material.datepicker

import android.content.Intent
import android.net.Uri
import android.view.View
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.activity.SettingsActivity
import com.qtonz.locationgps.phonetracker.R

/** One click listener for several screens; kind picks the action and the type target is cast to. */
class q_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            8 -> (target as RealTimeLocationActivity).apply {
                toggleAddMenu(selectedTab)
                startActivity(Intent(this, CreateNewAccountActivity::class.java).putExtra("isEdit", false))
            }

            // Privacy policy page.
            else -> (target as SettingsActivity).apply {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
            }
        }
    }
}

/*
 * Flips a zone's notification setting when its bell icon is tapped, reading the icon's tag to
 * learn which drawable is showing. The new state is written to the icon, its tag and
 * zone.zoneNotification, and then reported to the adapter's listener. The adapter's enabled field
 * is shared by every row and is overwritten on each tap.
 */
package adapters

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.ZoneAlertModel

class ZoneAlertToggleListener(
    private val thisHolder:ZoneAlertAdapter.ZoneViewHolder,
    private val holder:ZoneAlertAdapter,
    private val adapterHolder:ZoneAlertAdapter.ZoneViewHolder,
    private val zone:ZoneAlertModel
):View.OnClickListener {
    override fun onClick(view: View?) {
        thisHolder.binding.ivNotification.drawable
        val notificationIcon = thisHolder.binding.ivNotification

        // The tag holds the drawable currently shown
        if (notificationIcon.tag == R.drawable.ic_zone_alert_notifcation_off) {
            // At this point enabled holds the state from before the tap. The branch below sets the
            // opposite state.
            holder.enabled = false
        } else {
            holder.enabled = true
        }

        // Each click flips the state. The icon, tag and zone switch, and the listener is told the
        // new state.
        if (holder.enabled) {
            notificationIcon.setImageDrawable(ContextCompat.getDrawable(holder.context,R.drawable.ic_zone_alert_notifcation_off))
            adapterHolder.binding.ivNotification.tag = R.drawable.ic_zone_alert_notifcation_off
            Log.e("notification","off")
            zone.zoneNotification = false
            holder.listener.onNotificationOff(zone)
        } else {
            notificationIcon.setImageDrawable(ContextCompat.getDrawable(holder.context,R.drawable.ic_zone_alert_notifcation))
            adapterHolder.binding.ivNotification.tag = R.drawable.ic_zone_alert_notifcation
            Log.e("notification","on")
            zone.zoneNotification = true
            holder.listener.onNotificationOn(zone)
        }
    }
}

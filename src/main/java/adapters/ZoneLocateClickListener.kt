/*
 * Opens ZoneLocateActivity for one zone from the adapter's context, passing the zone's name,
 * coordinates and radius as extras.
 */
package adapters

import android.content.Intent
import android.view.View
import com.jalravia.mytracker.activity.ZoneLocateActivity
import com.jalravia.mytracker.model.ZoneAlertModel

class ZoneLocateClickListener(
    private val holder: ZoneAlertAdapter,
    private val zone:ZoneAlertModel
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent= Intent(holder.context, ZoneLocateActivity::class.java)
        intent.putExtra("zoneName",zone.zoneName)
        intent.putExtra("zoneLatitude",zone.zoneLat)
        intent.putExtra("zoneLongitude",zone.zoneLng)
        intent.putExtra("zoneRadius",zone.zoneRadios)
        // false tells the activity it was opened from the zone list and not from a notification.
        intent.putExtra("isFromNotification",false)
        holder.context.startActivity(intent)
    }
}

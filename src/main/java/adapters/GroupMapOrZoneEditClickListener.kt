/*
 * One click handler serves two lists, and settype decides which. For a group row it hands the
 * group to the GroupAdapter's listener to open its map. For a zone row it starts AddZoneActivity
 * in edit mode, passing the zone and its row position.
 */
package adapters

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalravia.mytracker.activity.AddZoneActivity
import com.jalravia.mytracker.model.GetAllGroup
import com.jalravia.mytracker.model.ZoneAlertModel

class GroupMapOrZoneEditClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val item: Any,
    private val position: Int,
    private val settype: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Type 0 expects a GroupAdapter and a GetAllGroup. Any other value expects a
        // ZoneAlertAdapter and a ZoneAlertModel. A mismatch throws ClassCastException on click.
        when (settype) {
            0 -> {
                (adapter as GroupAdapter).listener.openGroup(item as GetAllGroup)
            }
            else -> {
                val zoneAdapter = adapter as ZoneAlertAdapter
                val zone = item as ZoneAlertModel

                // No new-task flag is set on this intent, so the zone adapter's context must be an
                // Activity context.
                val context = zoneAdapter.context
                context.startActivity(Intent(context, AddZoneActivity::class.java).apply {
                    // The zone travels as Gson JSON, so the receiving screen must parse it back
                    // with a compatible model. isCreateZone false marks this as an edit rather
                    // than a new zone.
                    putExtra("zone", Gson().toJson(zone))
                    // The position is the row index captured when the listener was created.
                    putExtra("position", position)
                    putExtra("isCreateZone", false)
                })
            }
        }
    }
}

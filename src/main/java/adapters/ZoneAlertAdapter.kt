/*
 * Lists saved zones, one row per ZoneAlertModel, showing name, a reverse-geocoded address and a
 * notification icon alongside edit, delete and locate actions. onCreateViewHolder builds a
 * ZoneRowBinding from the inflated row's required children. onBindViewHolder fills it from the
 * item at the position and attaches a fresh listener object to each icon, passing this adapter and
 * the item so handlers can reach context and listener. Geocoding runs synchronously inside each
 * bind.
 */
package adapters

import android.content.Context
import android.location.Geocoder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.binding.ZoneRowBinding
import com.google.firebase.database.FirebaseDatabase
import app.location.LocationPrefs
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.ZoneAlertModel

import java.util.Locale

class ZoneAlertAdapter(
    val context: Context,
    private val zones: ArrayList<ZoneAlertModel>,
    val listener: ZoneActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var enabled: Boolean = true

    inner class ZoneViewHolder(val binding: ZoneRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = zones.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns a ZoneViewHolder.
        val holder = holder as ZoneViewHolder
        val item = zones[position]
        with(holder) {
            with(binding) {

                // Comparing with true makes a null zoneNotification show the off icon.
                if (item.zoneNotification == true) {
                    ivNotification.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_zone_alert_notifcation
                        )
                    )
                    // The tag records which drawable is shown, so the current on or off state can
                    // be read back from the view without inspecting the drawable.
                    ivNotification.tag = R.drawable.ic_zone_alert_notifcation

                } else {
                    ivNotification.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_zone_alert_notifcation_off
                        )
                    )
                    ivNotification.tag = R.drawable.ic_zone_alert_notifcation_off
                }
                tvZoneName.text = item.zoneName

                // Both coordinates must be non-null; a zone without them throws
                // NullPointerException during binding.
                val lat = item.zoneLat!!
                val lng = item.zoneLng!!
                // Reverse-geocode the zone center into a readable address line
                val geocoder = Geocoder(context, Locale.getDefault())
                var address: String? = null
                try {
                    // At most one result is requested. Geocoder failures, and an empty result list
                    // whose [0] throws, all land in the catch and leave address null.
                    val fromLocation = geocoder.getFromLocation(lat, lng, 1)
                    if (fromLocation != null) {
                        address = fromLocation[0]?.getAddressLine(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Setting null clears any address left over from the row this view showed before
                // it was recycled.
                tvZoneAddress.text = address
                ivNotification.setOnClickListener(
                    ZoneAlertToggleListener(
                        holder,
                        this@ZoneAlertAdapter,
                        holder,
                        item
                    )
                )
                // position is fixed at bind time. If items are inserted or removed without a
                // rebind, the edit and delete handlers carry a stale index. Type 1 takes
                // GroupMapOrZoneEditClickListener's zone-edit branch.
                ivCircleEdit.setOnClickListener(
                    GroupMapOrZoneEditClickListener(
                        this@ZoneAlertAdapter,
                        item,
                        position,
                        1
                    )
                )
                ivCircleDelete.setOnClickListener(
                    FriendActionListener(
                        this@ZoneAlertAdapter,
                        item,
                        position,
                        2
                    )
                )


                // The locate handler gets only the adapter and the item, with no position, so
                // shifts in the list do not affect which zone it acts on.
                ivZoneLocate.setOnClickListener(ZoneLocateClickListener(this@ZoneAlertAdapter,item))


            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each child below is required; a missing id fails with a NullPointerException naming the
        // resource, before any bind runs.
        val view = LayoutInflater.from(context).inflate(R.layout.row_layout_zone, parent, false)
        val rootReference = FirebaseDatabase.getInstance().reference.child("Users")
        val myCode = LocationPrefs.fromContext(context).prefs.getString("MY_CODE", "")

        val ivCircleDelete = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCircleDelete)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivCircleDelete)
            )
        val ivCircleEdit = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCircleEdit)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivCircleEdit)
            )
        val ivNotification = ViewBindings.findChildViewById<ImageView>(view, R.id.ivNotification)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivNotification)
            )
        val ivZoneLocate = ViewBindings.findChildViewById<ImageView>(view, R.id.ivZoneLocate)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.ivZoneLocate)
            )
        val tvZoneAddress = ViewBindings.findChildViewById<TextView>(view, R.id.tvZoneAddress)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvZoneAddress)
            )
        val tvZoneName = ViewBindings.findChildViewById<TextView>(view, R.id.tvZoneName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvZoneName)
            )

        val binding = ZoneRowBinding(
            view as LinearLayout,
            ivCircleDelete,
            ivCircleEdit,
            ivNotification,
            ivZoneLocate,
            tvZoneAddress,
            tvZoneName
        )
        return ZoneViewHolder(binding)
    }

}

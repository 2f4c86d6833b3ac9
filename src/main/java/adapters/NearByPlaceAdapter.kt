/*
 * Lists nearby place categories, each row showing the item's icon resource and name. Tapping a row
 * hands that item to a NearByPlaceClickListener, which also needs this adapter to reach its
 * context.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.NearByLocationItemModel

class NearByPlaceAdapter(
    val context: Context,
    val nearNyPlaceList: List<NearByLocationItemModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class NearByPlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val placeImage: ImageView = view.findViewById(R.id.ivPlaceImg)
        val placeName: TextView = view.findViewById(R.id.tvPlaceName)
    }

    override fun getItemCount(): Int = nearNyPlaceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_layout_near_by_place, parent, false)
        return NearByPlaceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as NearByPlaceViewHolder
        val item = nearNyPlaceList[position]

        // icon is used directly as a drawable resource id.
        vh.placeImage.setImageResource(item.icon)
        vh.placeName.text = item.name

        // The listener captures this row's item, and it is replaced on every bind so recycled rows
        // open the right place.
        vh.itemView.setOnClickListener(NearByPlaceClickListener(this, item))
    }
}

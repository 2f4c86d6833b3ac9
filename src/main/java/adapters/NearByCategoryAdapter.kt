/*
 * Shows near-by places grouped by category, one row per category with its name above its own
 * nested grid. Each bind builds a fresh NearByPlaceAdapter for that category's place list and lays
 * it out in two columns. The outer list therefore owns only the category rows, while each inner
 * RecyclerView shows the places of its category.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.NearByLocationItemModel
import com.jalravia.mytracker.model.NearByPlaceCategoryModel

class NearByCategoryAdapter(
    private val context: Context,
    private val categories: List<NearByPlaceCategoryModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tvCategoryName)
        val itemsView: RecyclerView = view.findViewById(R.id.rvCategoryItem)
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binder = holder as CategoryViewHolder
        val item: NearByPlaceCategoryModel = categories[position]

        val name = item.categoryName
        binder.nameView.text = name

        val places: List<NearByLocationItemModel> = item.placeList

        // A new inner adapter is made every time a row is bound, so a recycled row never keeps the
        // places of its previous category.
        val adapter = NearByPlaceAdapter(context, places)

        // Two columns, so for example five places fill three rows and the last row has one item.
        binder.itemsView.layoutManager =
            GridLayoutManager(context, 2)

        binder.itemsView.adapter = adapter
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(
            R.layout.row_layout_near_by_place_category,
            parent,
            false
        )

        return CategoryViewHolder(view)
    }
}

package app.callback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.model.MemberModel
import androidx.core.content.ContextCompat
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback for group members API response
class GroupMembersCallback(
    private val activity: GroupActivity
) : Callback<JsonObject> {

    // Called when the API request fails
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // The loading dialog is dismissed on any network failure.
        activity.dialog.dismiss()
        Log.e("RetrofitResponce", t.message.toString())
    }

    // Called on API response
    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        // Log error body
        Log.e(
            "RetrofitResponce",
            "error" + Gson().toJson(response.errorBody())
        )

        // Log full JSON response
        Log.e("RetrofitResponce", Gson().toJson(response.body()))

        // Only successful responses with a body are parsed; any other reply only dismisses the
        // dialog.
        if (response.isSuccessful && response.body() != null) {
            // Convert response body to JSONObject
            val jsonObject = JSONObject(Gson().toJson(response.body()))
            Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")

            // Parse members from JSON array
            if (jsonObject.has("members")) {

                // A response without "members" still dismisses the dialog and refreshes the
                // adapter below.
                val membersarray = jsonObject.getJSONArray("members")

                // Iterate through each member object
                for (i in 0 until membersarray.length()) {
                    // A member without a location has no place on the map and is skipped; one
                    // without a name is shown with an empty one. memberList is only appended to,
                    // so a repeated response adds each member again.
                    val jsonMember = membersarray.getJSONObject(i)
                    val jsonMemberLocation = jsonMember.optJSONObject("currentLocation") ?: continue

                    // Build the member model
                    val memberObj = MemberModel(
                        jsonMember.getString("code"),
                        jsonMember.optString("userName"),
                        jsonMemberLocation.getDouble("latitude"),
                        jsonMemberLocation.getDouble("longitude"),
                    )

                    // Add member into list
                    activity.memberList.add(memberObj)

                    // Create LatLng object for the member's location
                    val memberLoc = LatLng(
                        jsonMemberLocation.getDouble("latitude"),
                        jsonMemberLocation.getDouble("longitude")
                    )

                    // Include member location in map bounds
                    activity.boundsBuilder.include(memberLoc)

                    // Load map marker icon
                    val vectorDrawable = ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_explore_active
                    )

                    // Convert drawable to bitmap
                    val bitmap = if (vectorDrawable != null) {
                        // The vector is rasterized at its intrinsic size for use as a marker
                        // bitmap. A null drawable leads to a null icon.
                        vectorDrawable.setBounds(
                            0, 0,
                            vectorDrawable.intrinsicWidth,
                            vectorDrawable.intrinsicHeight
                        )
                        val tempBitmap = Bitmap.createBitmap(
                            vectorDrawable.intrinsicWidth,
                            vectorDrawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(tempBitmap)
                        vectorDrawable.draw(canvas)
                        tempBitmap
                    } else null

                    // Create marker UI
                    val markerOptionsTemp = MarkerOptions()
                        .position(memberLoc)
                        .title(jsonMember.optString("userName"))
                        .icon(
                            if (bitmap != null) {
                                BitmapDescriptorFactory.fromBitmap(bitmap)
                            } else null
                        )

                    // Check if marker already exists
                    if (activity.markers.containsKey(memberObj.memberCode)) {
                        // An existing marker is only moved. Its title and icon stay as first
                        // created.
                        activity.markers[memberObj.memberCode]?.position = memberLoc
                    } else {
                        // New markers are stored under memberCode, so later responses move them
                        // instead of adding duplicates.
                        val marker = activity.googleMap!!.addMarker(markerOptionsTemp)
                        activity.markers[memberObj.memberCode] = marker!!
                    }

                    // Build bounds and animate map camera
                    val bounds = activity.boundsBuilder.build()
                    // build() needs at least one included point, which the include above
                    // guarantees. The camera is animated once per member. 300 is the padding in
                    // pixels around the bounds.
                    val cu = CameraUpdateFactory.newLatLngBounds(bounds, 300)
                    activity.googleMap!!.animateCamera(cu)
                }
            }

            // Dismiss loading dialog
            activity.dialog.dismiss()

            // Notify adapter of data change
            activity.adapter.notifyDataSetChanged()

        } else {
            activity.dialog.dismiss()
        }
    }
}

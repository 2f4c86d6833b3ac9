/*
 * Loads and lists a friend's location history. onCreate binds the views by hand, shows a progress
 * dialog, reads this user's code and auth token from LocationPrefs, and posts the friend's code
 * through fetchHistory, handing the activity to a LocationHistoryCallback. populateHistory takes a
 * JSON response and turns each userHistory entry into a LocationHistoryModel with a local-time
 * label. It appends each one to historyList, switches between the empty panel and the list,
 * dismisses the dialog and refreshes the adapter. It reads binding, dialog, historyList and
 * adapter, so it must only run after onCreate has set them.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityLocationHistoryBinding
import app.callback.LocationHistoryCallback
import app.location.LocationPrefs
import adapters.LocationHistoryAdapter
import app.api.ApiFactory
import androidx.viewbinding.ViewBindings
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.LocationHistoryModel
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject
import base.BaseActivity

class LocationHistoryActivity : BaseActivity() {
    /**
     * Built by hand in onCreate from the inflated views; populateHistory uses its panel and
     * recyclerView to switch between the empty state and the list.
     */
    lateinit var binding: ActivityLocationHistoryBinding
    lateinit var dialog: Dialog
    /**
     * The adapter is given this same list instance, so populateHistory appends to it and then
     * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
     * old one.
     */
    lateinit var historyList: ArrayList<LocationHistoryModel>
    lateinit var adapter: LocationHistoryAdapter
    lateinit var myCode: String
    lateinit var friendCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views; a missing one is a fatal layout error
        val view = layoutInflater.inflate(R.layout.activity_location_history, null, false)
        val backButton = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBack))
        val notFoundLayout = ViewBindings.findChildViewById(view, R.id.llHistoryNotFound) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llHistoryNotFound))
        // The toolbar is only checked for presence; it is not passed to the binding.
        ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llToolbar))
        val rootLayout = view as RelativeLayout
        val recyclerView = ViewBindings.findChildViewById(view, R.id.rvLocationHistory) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvLocationHistory))
        binding = ActivityLocationHistoryBinding(rootLayout, backButton, notFoundLayout, recyclerView)
        setContentView(rootLayout)
        binding.imageView.setOnClickListener {
            onBackPressed()
        }
        dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_custom_progress)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        FirebaseDatabase.getInstance().goOnline()

        myCode = LocationPrefs.fromContext(this@LocationHistoryActivity).prefs.getString("MY_CODE", "")
        // String concatenation turns a missing extra into the text "null", so friendCode is never
        // null and that text would be sent as the code.
        friendCode = "" + this.intent.getStringExtra("friendCode")

        historyList = arrayListOf()
        val linearLayoutManager = LinearLayoutManager(this@LocationHistoryActivity)
        binding.recyclerView.layoutManager = linearLayoutManager
        adapter = LocationHistoryAdapter(this@LocationHistoryActivity, historyList)
        binding.recyclerView.adapter = adapter
        // Shown before the request and dismissed either in the catch below or by populateHistory.
        dialog.show()
        val apiInterface = ApiFactory.createV2UserService().create(ApiFactory.TrackerApi::class.java)
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", friendCode)
            // The body is {"code": friendCode}, and the headers carry the stored AUTH_TOKEN (empty
            // if absent) and this user's own code. Only errors thrown while building or enqueuing
            // the call reach the catch.
            apiInterface.fetchHistory(jsonObject, hashMapOf(
                "Authorization" to LocationPrefs.fromContext(this@LocationHistoryActivity).prefs.getString(
                    "AUTH_TOKEN",
                    ""
                ),
                "code" to myCode)
            ).enqueue(LocationHistoryCallback(this@LocationHistoryActivity))
        } catch (e: Exception) {
            dialog.dismiss()
            Log.e("RetrofitResponce", "getHistory: " + e.message)
        }
    }

    companion object {
        @JvmStatic
        fun populateHistory(activity: LocationHistoryActivity, response: JSONObject) {
            val historyArray = response.getJSONArray("userHistory")
            val length = historyArray.length()
            for (i in 0 until length) {
                val item = historyArray.getJSONObject(i)
                val timestamp = item.getString("timestamp")
                val cityStateCountry = item.getString("cityStateCountry")
                val address = item.getString("address")
                // Timestamps arrive in UTC; show them in the device's time zone
                val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                // parse throws ParseException when the text does not match the pattern exactly,
                // for example a timestamp without milliseconds; entries added before that point
                // stay in the list.
                val date = utcFormat.parse(timestamp)!!
                val localFormat = SimpleDateFormat("hh:mm a  dd MMM", Locale.getDefault())
                localFormat.timeZone = TimeZone.getDefault()
                // Example: 14:07:09.000Z read on a device at UTC+2 formats as 04:07 PM followed by
                // the two-digit day and short month name.
                val formattedTime = localFormat.format(date)
                val locationHistoryModel = LocationHistoryModel(cityStateCountry, address, formattedTime)
                activity.historyList.add(locationHistoryModel)
            }
            if (activity.historyList.isEmpty()) {
                activity.binding.panel.visibility = View.VISIBLE
                activity.binding.recyclerView.visibility = View.GONE
            } else {
                activity.binding.panel.visibility = View.GONE
                activity.binding.recyclerView.visibility = View.VISIBLE
            }
            activity.dialog.dismiss()
            activity.adapter.notifyDataSetChanged()
        }
    }
}

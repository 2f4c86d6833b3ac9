/*
 * Shows the user's saved places in a list loaded from a remote API. onCreate binds the layout by
 * hand and builds the progress dialog, the shared savedPlaces list and its adapter. It then calls
 * checkNetworkAndLoad, which calls fetchSavedPlaces only on validated Wi‑Fi or on a cellular
 * network. The Retrofit callback in fetchSavedPlaces hands the decoded body to parseSavedPlaces,
 * which appends models to savedPlaces and refreshes the adapter. The try-again button repeats the
 * network check, and the binding's llFirst and llSecond views are shown or hidden for offline,
 * failed or bodiless results.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.api.ApiFactory.TrackerApi
import app.binding.ActivitySavedPlacesListBinding
import app.callback.NoOpClickListener
import app.callback.ViewClickListener
import app.clicks.ClickHandler
import app.location.LocationPrefs
import adapters.SavedPlacesAdapter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.SavedPlaceModel
import com.google.firebase.database.FirebaseDatabase
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All fields are lateinit and set in onCreate; binding, savedPlaces, adapter, userCode and
 * progressDialog must be set before checkNetworkAndLoad runs, because fetchSavedPlaces and its
 * callback read them.
 */
class SavedPlacesListActivity : BaseActivity() {
    lateinit var binding: ActivitySavedPlacesListBinding
    private lateinit var adapter: SavedPlacesAdapter
    /**
     * This same list instance is handed to SavedPlacesAdapter, so items parseSavedPlaces adds
     * appear once the adapter is notified; nothing in this class clears it, so each successful
     * load appends to what earlier loads added.
     */
    lateinit var savedPlaces: ArrayList<SavedPlaceModel>
    private lateinit var userCode: String
    private lateinit var progressDialog: Dialog

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Static so the network callback can pass the activity in; it reads activity.savedPlaces
         * and activity.adapter, which must already exist. A response whose success is false leaves
         * the list untouched, and a missing success key throws JSONException, which is caught at
         * the end.
         */
        @JvmStatic
        fun parseSavedPlaces(activity: SavedPlacesListActivity, jsonObject: JSONObject) {
            try {
                Log.d(
                    "RetrofitResponce",
                    "setAdapter: " + jsonObject.getBoolean("success")
                )
                if (jsonObject.getBoolean("success")) {
                    val jsonArray: JSONArray = jsonObject.getJSONArray("places")
                    var i = 0
                    val length: Int = jsonArray.length()
                    // Every place needs userCode, locationName, address, phoneNumber,
                    // additionalNotes, createdAt and a location object with numeric latitude and
                    // longitude; any missing or mistyped key throws JSONException and ends the
                    // loop, so places added before it stay in the list but the
                    // notifyDataSetChanged call is skipped.
                    while (i < length) {
                        val placeJson: JSONObject = jsonArray.getJSONObject(i)
                        val locationJson: JSONObject = placeJson.getJSONObject("location")
                        val createdAt: String = placeJson.getString("createdAt")
                        // The T and Z are quoted, so they are matched as literal text and the
                        // timestamp is read in the device's default time zone; both formats are
                        // rebuilt for each place.
                        val inputFormat: DateFormat =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                        val outputFormat: DateFormat =
                            SimpleDateFormat("EEEE, dd-MMM-yyyy", Locale.getDefault())
                        // An unparseable createdAt is only printed, so the date stays null and the
                        // model gets a null formatted date instead of the loop stopping.
                        var date: Date? = null
                        try {
                            date = inputFormat.parse(createdAt)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        val format = if ((date != null)) outputFormat.format(date) else null
                        val savedPlaceModel = SavedPlaceModel(
                            placeJson.getString("userCode"),
                            placeJson.getString("locationName"),
                            placeJson.getString("address"),
                            placeJson.getString("phoneNumber"),
                            placeJson.getString("additionalNotes"),
                            format,
                            locationJson.getDouble("latitude"),
                            locationJson.getDouble("longitude")
                        )
                        savedPlaceModel?.let { activity.savedPlaces.add(it) }
                        i++
                    }
                    // One full refresh after the loop covers every appended item, and it also runs
                    // when places is empty.
                    activity.adapter.notifyDataSetChanged()
                }
            } catch (e: JSONException) {
                Log.e("RetrofitResponce", "setAdapter: " + e.message)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root must be a RelativeLayout, since it is cast to one
        // further down.
        val view = layoutInflater.inflate(R.layout.activity_saved_places_list, null, false)
        // bind the layout's views by hand; the id of the first missing view is reported
        var missingId = R.id.btnTryAgain
        val btnTryAgain = ViewBindings.findChildViewById(view, R.id.btnTryAgain) as Button?
        if (btnTryAgain != null) {
            missingId = R.id.ivAddPlace
            val ivAddPlace = ViewBindings.findChildViewById(view, R.id.ivAddPlace) as ImageView?
            if (ivAddPlace != null) {
                missingId = R.id.ivBack
                val ivBack = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
                if (ivBack != null) {
                    missingId = R.id.llHeader
                    // llHeader, llToolbar and tvSavedPlaceEmpty are checked only for presence.
                    // They are not passed to ActivitySavedPlacesListBinding.
                    if ((ViewBindings.findChildViewById(view, R.id.llHeader) as LinearLayout?) != null) {
                        missingId = R.id.llNoInternet
                        val llNoInternet = ViewBindings.findChildViewById(view, R.id.llNoInternet) as LinearLayout?
                        if (llNoInternet != null) {
                            missingId = R.id.llNotSavedLocation
                            val llNotSavedLocation =
                                ViewBindings.findChildViewById(view, R.id.llNotSavedLocation) as LinearLayout?
                            if (llNotSavedLocation != null) {
                                missingId = R.id.llToolbar
                                if ((ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout?) != null) {
                                    // A root of any other type throws ClassCastException here, not
                                    // the NullPointerException at the end.
                                    val rootLayout = view as RelativeLayout
                                    missingId = R.id.rvSavedPlaces
                                    val rvSavedPlaces =
                                        ViewBindings.findChildViewById(view, R.id.rvSavedPlaces) as RecyclerView?
                                    if (rvSavedPlaces != null) {
                                        missingId = R.id.tvSavedPlaceEmpty
                                        if ((ViewBindings.findChildViewById(view, R.id.tvSavedPlaceEmpty) as TextView?) != null) {
                                            binding = ActivitySavedPlacesListBinding(
                                                rootLayout,
                                                btnTryAgain,
                                                ivAddPlace,
                                                ivBack,
                                                llNoInternet,
                                                llNotSavedLocation,
                                                rvSavedPlaces
                                            )
                                            setContentView(binding.root)
                                            // Logged once per creation, before any data is
                                            // requested.
                                            MyApplication.instance.logEvent(Bundle(), "saved_location_view")
                                            // Created before the adapter so both refer to one
                                            // list.
                                            savedPlaces = ArrayList()
                                            FirebaseDatabase.getInstance().getReference("SavedPlaces")
                                            // A missing MY_CODE yields an empty string, which is
                                            // still sent as the userCode in requests.
                                            userCode = LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "")!!
                                            progressDialog = Dialog(this)
                                            progressDialog.setContentView(R.layout.dialog_custom_progress)
                                            progressDialog.setContentView(R.layout.dialog_custom_progress)
                                            // If the dialog has no window, the
                                            // NullPointerException from !! is caught and the
                                            // dialog keeps its default background.
                                            try {
                                                progressDialog.window!!
                                                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            adapter = SavedPlacesAdapter(this, savedPlaces)
                                            binding.recyclerView.layoutManager = LinearLayoutManager(this)
                                            binding.recyclerView.adapter = adapter
                                            // Runs only after savedPlaces, adapter, userCode and
                                            // progressDialog are set, since a load reads all of
                                            // them.
                                            checkNetworkAndLoad()
                                            // Retry repeats the whole network check; a repeated
                                            // successful load appends to the list already shown.
                                            binding.btnAction.setOnClickListener(View.OnClickListener { v: View? -> checkNetworkAndLoad() })
                                            binding.llFirst.setOnClickListener(NoOpClickListener(0))
                                            binding.ivTrailing.setOnClickListener(ViewClickListener(this, 7))
                                            binding.ivLeading.setOnClickListener(ClickHandler(this, 10))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds that view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Shows progressDialog, then queues an asynchronous getPlaces call whose body is a JSON object
     * holding userCode and whose headers are Authorization and code; the callback, not this
     * method, dismisses the dialog and fills the list.
     */
    fun fetchSavedPlaces() {
        progressDialog.show()
        val trackerApi: TrackerApi = ApiFactory.createPlaceService().create(TrackerApi::class.java)
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("userCode", userCode)
            Log.e("RetrofitResponce", "jsonObject : $jsonObject")
            // The Authorization header falls back to an empty string when AUTH_TOKEN is not
            // stored.
            val call: Call<JsonObject?>? = trackerApi.getPlaces(
                jsonObject, mapOf(
                    Pair(
                        "Authorization",
                        LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", "")
                    ),
                    Pair("code", userCode)
                )
            )
            // enqueue returns at once; Retrofit on Android runs onResponse and onFailure on the
            // main thread, so they can update views directly.
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
                    Log.e("RetrofitResponce", "body" + Gson().toJson(response.body()))
                    val jsonElement: JsonElement? = response.body()
                    // Gson writes a null body as the text null, so this branch catches responses
                    // without a body, which Retrofit gives for every non-2xx status; the dialog is
                    // dismissed here because the block below does not run for error statuses.
                    if (Gson().toJson(jsonElement) == "null") {
                        progressDialog.dismiss()
                        binding.llSecond.visibility = View.VISIBLE
                    } else {
                        binding.llSecond.visibility = View.GONE
                    }
                    if (response.isSuccessful) {
                        try {
                            // Round-trips the Gson object through its JSON text to get an org.json
                            // JSONObject; a successful but empty body gives the text null, which
                            // throws here and is caught, with the dialog already dismissed above.
                            val jsonObject = JSONObject(Gson().toJson(jsonElement))
                            Log.e("RetrofitResponce    ", "error  ssaa $jsonObject")
                            progressDialog.dismiss()
                            parseSavedPlaces(this@SavedPlacesListActivity, jsonObject)
                        } catch (e: JSONException) {
                            progressDialog.dismiss()
                            Log.e("RetrofitResponce", "onResponse: " + e.message)
                        }
                    }
                }

                // Called for transport errors such as no connection or a timeout, not for HTTP
                // error codes; showing llFirst undoes the hide done in checkNetworkAndLoad.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    progressDialog.dismiss()
                    binding.llFirst.visibility = View.VISIBLE
                    Log.e("RetrofitResponce", "onFailure: " + t.message)
                }
            })
        } catch (e: java.lang.Exception) {
            // Catches exceptions thrown while building or queuing the call; failures after queuing
            // arrive in onFailure instead.
            Log.e("RetrofitResponce", "saveLocationApi: " + e.message)
        }
    }

    /**
     * Chooses by the active network's transport. Wi‑Fi loads only when the network also has the
     * INTERNET and VALIDATED capabilities, while cellular loads on the transport alone, and every
     * other case shows llFirst without a request. For example, a Wi‑Fi network behind an
     * unvalidated captive portal shows llFirst, but an unvalidated cellular network still fetches.
     */
    fun checkNetworkAndLoad() {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = cm.activeNetwork
        // False when there is no active network or its capabilities are null.
        val hasInternet: Boolean =
            if (activeNetwork != null)(cm.getNetworkCapabilities(activeNetwork))?.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) ?: false else false
        if (hasInternet) {
            // Queries the same connectivity service again and reads the capabilities fresh,
            // checking the Wi‑Fi transport a second time alongside the capability flags.
            val wifiManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetwork: Network? = wifiManager.activeNetwork
            val networkCapabilities: NetworkCapabilities? =
                if (wifiNetwork != null) wifiManager.getNetworkCapabilities(wifiNetwork) else null
            var hasRealInternet: Boolean = false
            if (networkCapabilities != null) {
                hasRealInternet = (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        && ((networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            }
            if (hasRealInternet) {
                fetchSavedPlaces()
                // llFirst is hidden right after the request is queued; a request that fails shows
                // it again.
                binding.llFirst.visibility = View.GONE
            } else {
                binding.llFirst.visibility = View.VISIBLE
            }
        } else {
            // Reached when there is no active network or it is not Wi‑Fi; null capabilities make
            // onCellular false.
            val cellularManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities: NetworkCapabilities? =
                cellularManager.getNetworkCapabilities(cellularManager.activeNetwork)

            //here 0 read the cellular data
            val onCellular = ((networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                ?: false)
            if (onCellular) {
                fetchSavedPlaces()
                // Hidden after the request is queued, as on the Wi‑Fi path, so a later onFailure
                // can show it again.
                binding.llFirst.visibility = View.GONE
            } else {
                binding.llFirst.visibility = View.VISIBLE
            }
        }
    }
}

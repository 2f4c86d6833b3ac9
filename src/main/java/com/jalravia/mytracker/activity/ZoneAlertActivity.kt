/*
 * ZoneAlertActivity fetches the user's saved zones from a remote API, lists them, and lets each
 * zone's notifications be switched on or off. onCreate builds the view binding, a progress dialog,
 * the API client, the user's code and the list adapter, then calls checkNetworkAndFetch, which
 * either calls fetchZones or shows the no-internet panel. fetchZones sends the request and hands a
 * successful reply to populateZoneList, which appends to zoneList, the list the adapter also
 * holds, and then refreshes the adapter. handleZoneNotification sends the enable or disable
 * request with the same headers as fetchZones, and ZoneAlertResponseCallback handles the reply.
 * The background-location permission flow goes from requestBackgroundLocationPermission to
 * onRequestPermissionsResult and back again while the system still allows a rationale.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.ZoneAlertModel

import com.google.firebase.database.FirebaseDatabase

import app.location.LocationPrefs
import app.location.PermissionDialog
import app.clicks.ClickDispatcher
import app.click.ViewClickListener
import app.api.ApiFactory
import binding.ZoneAlertBinding
import adapters.ZoneAlertAdapter
import androidx.viewbinding.ViewBindings

import base.BaseActivity

import app.callback.ZoneAlertActionListener
import app.callback.ZoneAlertResponseCallback
import app.callback.ViewClickDispatcher
import app.callback.ZoneAlertSettingsListener
import app.callback.ZoneAlertClickListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONException
import org.json.JSONObject

class ZoneAlertActivity : BaseActivity() {

    lateinit var binding: ZoneAlertBinding
    /**
     * Retrofit service built in onCreate; fetchZones and handleZoneNotification both send their
     * calls through it.
     */
    lateinit var apiClient: ApiFactory.TrackerApi

    /**
     * The same list instance is given to the adapter, so rows added by populateZoneList show up
     * once the adapter is notified.
     */
    lateinit var zoneList: ArrayList<ZoneAlertModel>
    lateinit var adapter: ZoneAlertAdapter

    /**
     * The user's code from preferences, or an empty string if none is stored; it goes into request
     * bodies and into the "code" header.
     */
    lateinit var myCode: String
    /**
     * The shared progress dialog: fetchZones shows it, and the response, failure, exception and
     * parsing paths each dismiss it.
     */
    lateinit var dialog: Dialog

    lateinit var geofencingClient: GeofencingClient

    /**
     * Both the background-location request and its result check use this code, which ties the two
     * halves of the permission flow together.
     */
    val permissionRequestCode = 104

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_zone_alert, null, false)

        // Fails on the first required child view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )

        // Each required child is looked up by ID, and missingView ends onCreate with a
        // NullPointerException naming the first ID that is absent.
        val btnTryAgain =
            ViewBindings.findChildViewById(view, R.id.btnTryAgain) as Button? ?: missingView(R.id.btnTryAgain)
        val ivAddZone =
            ViewBindings.findChildViewById(view, R.id.ivAddZone) as ImageView? ?: missingView(R.id.ivAddZone)
        val ivBack =
            ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView? ?: missingView(R.id.ivBack)
        ViewBindings.findChildViewById(view, R.id.llHeader) as LinearLayout? ?: missingView(R.id.llHeader)
        val llNoInternet =
            ViewBindings.findChildViewById(view, R.id.llNoInternet) as LinearLayout? ?: missingView(R.id.llNoInternet)
        val llNotSavedLocation =
            ViewBindings.findChildViewById(view, R.id.llNotSavedLocation) as LinearLayout?
                ?: missingView(R.id.llNotSavedLocation)
        ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout? ?: missingView(R.id.llToolbar)
        // The cast succeeds only if the root of activity_zone_alert is a RelativeLayout; any other
        // root throws ClassCastException here.
        val rootLayout = view as RelativeLayout
        val rvZoneList =
            ViewBindings.findChildViewById(view, R.id.rvZoneList) as RecyclerView? ?: missingView(R.id.rvZoneList)
        ViewBindings.findChildViewById(view, R.id.tvSavedPlaceEmpty) as TextView? ?: missingView(R.id.tvSavedPlaceEmpty)

        binding = ZoneAlertBinding(
            rootLayout,
            btnTryAgain,
            ivAddZone,
            ivBack,
            llNoInternet,
            llNotSavedLocation,
            rvZoneList
        )

        setContentView(rootLayout)
        MyApplication.instance.logEvent(Bundle(), "zone_alert_view")
        // Stores this instance in MyApplication.zoneAlertActivity.
        MyApplication.zoneAlertActivity = this
        geofencingClient = LocationServices.getGeofencingClient(this)

        dialog = Dialog(this).apply {
            setContentView(R.layout.dialog_custom_progress)
            // The transparent window background lets only the content of the custom progress
            // layout show.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        apiClient = ApiFactory.createZoneService().create(ApiFactory.TrackerApi::class.java)

        val firebaseRef = FirebaseDatabase.getInstance()
        firebaseRef.getReference().child("Users")

        // The fallback value is an empty string, so the !! does not fail when MY_CODE has never
        // been saved.
        myCode = LocationPrefs.fromContext(this).preferences.getString("MY_CODE", "")!!

        zoneList = ArrayList()
        adapter = ZoneAlertAdapter(this, zoneList, ZoneAlertActionListener(this))

        binding.rvZoneList.layoutManager = LinearLayoutManager(this)
        binding.rvZoneList.adapter = adapter

        // Runs before the click listeners are attached; the fetch is asynchronous, so the list
        // fills in only after onCreate has returned.
        checkNetworkAndFetch()

        binding.btnTryAgain.setOnClickListener(
            ClickDispatcher(
                this,
                12
            )
        )

        binding.llNoInternet.setOnClickListener(
            ZoneAlertClickListener()
        )

        binding.ivBack.setOnClickListener(
            ViewClickDispatcher(
                this,
                7
            )
        )

        binding.ivAddZone.setOnClickListener(
            ViewClickListener(
                this,
                10
            )
        )
    }

    /**
     * Shows the dialog, then posts the user's code as both the JSON body and a header, with the
     * stored auth token as Authorization.
     */
    fun fetchZones() {
        dialog.show()

        try {
            val jsonObject = JsonObject().apply {
                addProperty("code", myCode)
            }

            Log.e(
                "RetrofitResponce",
                "jsonObject: $jsonObject"
            )

            // The token is read from preferences on every call rather than kept in a field, so a
            // token saved later is picked up.
            val apiToken = LocationPrefs.fromContext(this).preferences.getString("AUTH_TOKEN", "")

            val call = apiClient.getZoneList(
                jsonObject,
                mapOf(
                    "Authorization" to apiToken,
                    "code" to myCode
                )
            )

            call.enqueue( object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    val gson = Gson()
                    Log.e("RetrofitResponce", "error" + gson.toJson(response.errorBody()))
                    Log.e(
                        "RetrofitResponce",
                        gson.toJson(response.body()).toString()
                    )
                    val resObj = response.body()


                    // Retrofit gives a null body for non-2xx responses, so a server error also
                    // shows the "no saved location" panel. The dismiss here is guarded against a
                    // finishing activity.
                    if (resObj == null) {
                        binding.llNotSavedLocation.visibility = View.VISIBLE

                        if (!isFinishing) {
                            if (dialog.isShowing) dialog.dismiss()
                        }
                    } else {
                        binding.llNotSavedLocation.visibility = View.GONE
                        dialog.dismiss()
                    }

                    // For a 2xx reply, the Gson JsonObject is turned into a string and parsed
                    // again as an org.json JSONObject, because populateZoneList reads it with
                    // org.json getters.
                    if (response.raw().isSuccessful) {
                        try {
                            val jsonResponse = JSONObject(Gson().toJson(resObj))

                            Log.e("RetrofitResponce    ", "error  ssaa $jsonResponse")

                            populateZoneList(this@ZoneAlertActivity, jsonResponse)
                        } catch (e: JSONException) {
                            dialog.dismiss()
                            throw RuntimeException(e)
                        }
                    }
                }

                // On a transport failure the list is left unchanged and only the dialog is closed,
                // with the same guard as the null-body branch.
                override fun onFailure(
                    call: Call<JsonObject>,
                    t: Throwable
                ) {
                    if (!isFinishing) {
                        if (dialog.isShowing) dialog.dismiss()
                    }

                    Log.e("RetrofitResponce", t.message.toString())
                }
            })
        } catch (e: Exception) {
            dialog.dismiss()
            Log.e("RetrofitResponce", "getZoneApi: $e")
        }
    }

    /**
     * Decides whether to call fetchZones or show llNoInternet. The decision depends on the
     * transport of the active network.
     */
    fun checkNetworkAndFetch() {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork

        val capabilities = network?.let {
            connectivityManager.getNetworkCapabilities(it)
        }

        val hasWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

        // On Wi-Fi the network must report both INTERNET and VALIDATED. For example, a Wi-Fi
        // network that has not passed validation shows the no-internet panel and does not fetch.
        if (hasWifi) {
            val alternativeConnectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

            val alternativeNetwork = alternativeConnectivityManager.activeNetwork

            val alternativeCapabilities = alternativeNetwork?.let {
                alternativeConnectivityManager.getNetworkCapabilities(it)
            }

            val alternativeHasWifi =
                alternativeCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

            val alternativeHasInternet =
                alternativeCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

            val alternativeRealInternet =
                alternativeCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

            val hasInternet =
                alternativeHasWifi &&
                        alternativeHasInternet &&
                        alternativeRealInternet

            if (hasInternet) {
                fetchZones()
                binding.llNoInternet.visibility = View.GONE
            } else {
                binding.llNoInternet.visibility = View.VISIBLE
            }
        } else {
            val cellularConnectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

            if (
                cellularConnectivityManager.getNetworkCapabilities(
                    cellularConnectivityManager.activeNetwork
                )?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            ) {
                fetchZones()
                binding.llNoInternet.visibility = View.GONE
            } else {
                binding.llNoInternet.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Acts only on a result for permissionRequestCode that was denied. An empty grantResults
     * counts as denied, which happens when the request is interrupted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        if (requestCode == permissionRequestCode &&
            (grantResults.isEmpty() ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED)
        ) {
            // While the system still allows a rationale, the custom explanation dialog is shown
            // again. Otherwise an alert offers a settings button, handled by
            // ZoneAlertSettingsListener.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.ACCESS_BACKGROUND_LOCATION"
                )
            ) {
                requestBackgroundLocationPermission()
            } else {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.background_permission_denied_desc))
                    .setPositiveButton(
                        getString(R.string.action_settings),
                        ZoneAlertSettingsListener(this)
                    )
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }
        }
    }

    /**
     * The first onStart comes before the asynchronous fetch has returned, so the list is still
     * empty and the "no saved location" panel shows until fetchZones hides it.
     */
    override fun onStart() {
        super.onStart()
        if (zoneList.isEmpty()) {
            binding.llNotSavedLocation.visibility = View.VISIBLE
        } else {
            binding.llNotSavedLocation.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The system permission request is made only from onAccept. onRemindLater just closes the
     * dialog.
     */
    fun requestBackgroundLocationPermission() {
        PermissionDialog.showPermissionDialog(
            this,
            getString(
                R.string.access_background_location_allow_all_the_time
            ),
            getString(
                R.string.background_location_permission_desc
            ),
            "backgroundLocation",
            object : PermissionDialog.Callback {
                override fun onRemindLater(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onAccept(dialog: Dialog) {
                    dialog.dismiss()

                    // Uses permissionRequestCode, so another denial comes back to
                    // onRequestPermissionsResult and may lead here again.
                    ActivityCompat.requestPermissions(
                        this@ZoneAlertActivity,
                        arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                        permissionRequestCode
                    )
                }
            })
    }

    companion object {

        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * Does nothing when "success" is false. When it is true, each entry of "zones" is appended
         * to zoneList without clearing it first, so a second successful fetch adds to the rows
         * already there.
         */
        fun populateZoneList(
            activity: ZoneAlertActivity,
            jsonObject: JSONObject
        ) {
            Log.e(
                "RetrofitResponce",
                "setAdapter: $jsonObject"
            )

            Log.e(
                "RetrofitResponce",
                "setAdapter: ${jsonObject.getBoolean("success")}"
            )

            if (jsonObject.getBoolean("success")) {

                val zonesArray =
                    jsonObject.getJSONArray("zones")

                for (index in 0 until zonesArray.length()) {
                    val zoneObject =
                        zonesArray.getJSONObject(index)

                    // Every getter here throws JSONException on a missing key, which ends the loop
                    // part way through. For example,
                    // {"_id":"a","zoneName":"Home","location":{"latitude":1.0,"longitude":2.0},"zoneRadius":100,"isNotificationOn":true}
                    // becomes one model with zoneRadius 100.0, since getDouble also accepts
                    // integers.
                    val location =
                        zoneObject.getJSONObject("location")

                    activity.zoneList.add(
                        ZoneAlertModel(
                            zoneId = zoneObject.getString("_id"),
                            zoneName = zoneObject.getString("zoneName"),

                            latitude = location.getDouble("latitude"),
                            longitude = location.getDouble("longitude"),

                            zoneRadius =
                                zoneObject.getDouble("zoneRadius"),

                            isNotificationOn =
                                zoneObject.getBoolean(
                                    "isNotificationOn"
                                )
                        )
                    )
                }

                // The dialog is closed before the adapter redraws, and notifyDataSetChanged
                // refreshes every row for the added entries.
                activity.dialog.dismiss()
                activity.adapter.notifyDataSetChanged()
            }
        }

        /**
         * The isOn flag picks the enable or disable endpoint. The body carries only the zone's ID,
         * and the headers match fetchZones.
         */
        fun handleZoneNotification(
            activity: ZoneAlertActivity,
            model: ZoneAlertModel,
            isOn: Boolean
        ) {
            try {
                val jsonObject = JsonObject().apply {
                    addProperty("zoneId", model.zoneId)
                }

                Log.e(
                    "RetrofitResponce",
                    "handelZoneNotification: $jsonObject"
                )

                val apiToken =
                    LocationPrefs.fromContext(activity).preferences.getString("AUTH_TOKEN", "")

                val call =
                    if (isOn) {
                        activity.apiClient.enableNotification(
                            jsonObject,
                            mapOf(
                                "Authorization" to apiToken,
                                "code" to activity.myCode
                            )
                        )
                    } else {
                        activity.apiClient.disableNotification(
                            jsonObject,
                            mapOf(
                                "Authorization" to apiToken,
                                "code" to activity.myCode
                            )
                        )
                    }

                // ZoneAlertResponseCallback receives isOn and the activity to handle the reply.
                // Unlike fetchZones, no progress dialog is shown here.
                call.enqueue(
                ZoneAlertResponseCallback(
                        isOn,
                        activity
                    )
                )
            } catch (e: Exception) {
                Log.e(
                    "RetrofitResponce",
                    "handelZoneNotification: $e"
                )
            }
        }
    }

}

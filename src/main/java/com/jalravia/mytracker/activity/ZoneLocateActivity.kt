/*
 * Shows a Google map focused on one saved zone, whose data comes either from intent extras or from
 * a server zone list when the screen is opened from a notification. onCreate binds the views,
 * creates the location and API clients and reads the stored code, then init asks for the map
 * asynchronously. onMapReady returns early unless a location permission is granted; otherwise it
 * wires the map listeners and either draws the zone from extras or sends the zone-list request.
 * handleZoneResponse rebuilds zoneList from a response, picks the zone by name and hands it to
 * drawZone. The shared progressDialog must be built by showProgressDialog before it is shown or
 * dismissed.
 */
package com.jalravia.mytracker.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.firebase.database.FirebaseDatabase
import app.api.ApiFactory
import base.BaseActivity
import app.binding.ZoneLocateBinding
import app.callback.ViewClickDispatcher
import app.callback.ZoneLocateCallback
import app.callback.ZoneLocationCallback
import app.callback.ZoneMapUpdater
import app.clicks.ActionClickListener
import app.clicks.ClickDispatcher
import androidx.core.content.ContextCompat
import app.location.LocationPrefs
import androidx.viewbinding.ViewBindings
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.model.ZoneAlertModel
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION")
class ZoneLocateActivity : BaseActivity(),OnMapReadyCallback,
    GoogleMap.OnMapClickListener{
    lateinit var binding: ZoneLocateBinding
    lateinit var myMap: GoogleMap
    lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Null until a circle is assigned; while null, camera moves have nothing to reposition.
     */
    var circle: Circle? = null
    /**
     * Defaults to true and is overwritten in init; when false, zone is parsed from the "zone" JSON
     * extra.
     */
    var isCreateZone = true
    var zone:ZoneAlertModel? = null
    private lateinit var apiClient: ApiFactory.TrackerApi

    /**
     * Accessing this before showProgressDialog runs throws UninitializedPropertyAccessException,
     * which is why onCreate builds it early.
     */
    lateinit var progressDialog: Dialog
    private var geofencingClient: GeofencingClient? = null
    lateinit var geofencList : ArrayList<Geofence>
    lateinit var zoneList : ArrayList<ZoneAlertModel>
    /**
     * Read in onCreate before the map loads, so it is set by the time onMapReady puts it in the
     * request body and headers.
     */
    lateinit var myCode:String
    override fun onBackPressed() {
        super.onBackPressed()
        // Set in onStart from the intent; a notification entry has no screen to return to, so
        // MainActivity is started before this one finishes.
        if (isFromNotification){
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; bindViews checks the required children before setContentView
        // uses the root.
        val view = layoutInflater.inflate(R.layout.activity_zone_locate, null, false)
        binding = bindViews(view)
        setContentView(binding.root)
        geofencList = ArrayList()
        geofencingClient = LocationServices.getGeofencingClient(this)
        Log.e("GeofenceBR", "geofencListsize: ${geofencList.size} | geofencList: $geofencList")
        showProgressDialog()
        apiClient = ApiFactory.createZoneService().create(ApiFactory.TrackerApi::class.java)
        FirebaseDatabase.getInstance().getReference().child("Users")
        // The default "" keeps the stored value non-null when no code was saved.
        myCode = LocationPrefs.getInstance(this).prefs.getString("MY_CODE", "")!!

        init()
        initControl()
    }

    // Looks up the required views of the layout and fails with the missing view's name
    private fun bindViews(view: View): ZoneLocateBinding {
        // missingId always holds the ID currently being checked, so the exception names the first
        // absent view; for example, if ivCompass is missing, the message names ivCompass.
        var missingId = R.id.ivBack
        val ivBack = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
        if (ivBack != null) {
            missingId = R.id.ivCompass
            val ivCompass = ViewBindings.findChildViewById(view, R.id.ivCompass) as ImageView?
            if (ivCompass != null) {
                missingId = R.id.ivCreateZone
                val ivCreateZone = ViewBindings.findChildViewById(view, R.id.ivCreateZone) as ImageView?
                if (ivCreateZone != null) {
                    missingId = R.id.llHeader
                    if (ViewBindings.findChildViewById(view, R.id.llHeader) as LinearLayout? != null) {
                        missingId = R.id.llToolbar
                        if (ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout? != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // RelativeLayout.
                            val root = view as RelativeLayout
                            val tvToolbarTitle = ViewBindings.findChildViewById(view, R.id.tvToolbarTitle) as AppCompatTextView?
                            if (tvToolbarTitle != null) {
                                return ZoneLocateBinding(root, ivBack, ivCompass, ivCreateZone, tvToolbarTitle)
                            }
                            // Reached only when every earlier view was found, so the title is the
                            // one missing.
                            missingId = R.id.tvToolbarTitle
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun init(){
        isCreateZone = intent.getBooleanExtra("isCreateZone", true)
        intent.getIntExtra("position", 0)
        Log.e("RetrofitResponce", "init: $isCreateZone")
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady runs later, so myMap is not initialised until then.
        mapFragment.getMapAsync(this)

        if (!isCreateZone){
            zone = Gson().fromJson(intent.getStringExtra("zone"), ZoneAlertModel::class.java)
            Log.d("TAG", "setZoneValue: $zone")
        }
    }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onMapReady(googleMap: GoogleMap) {
        myMap = googleMap
        // With neither fine nor coarse location granted, the method returns before any listener is
        // set or any zone is drawn.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
         myMap.setPadding(0,0,0,40)
        googleMap.uiSettings.isCompassEnabled = false
        val onLastLocation = ZoneLocationCallback(this)
        fusedLocationClient.lastLocation.addOnSuccessListener { onLastLocation(it) }
        myMap.setOnMapClickListener(this)

        // Keeps the circle centred on the camera target while the user pans.
        myMap.setOnCameraMoveListener {
            val center = myMap.cameraPosition.target
            circle?.let {
                it.center = LatLng(center.latitude, center.longitude)
            }
        }
        if (intent != null){
            if (intent.getBooleanExtra("isFromNotification", false)){
                // A notification intent must carry zoneName, or the not-null assertion throws.
                val zoneName = intent.getStringExtra("zoneName")!!
                // Replaces the dialog built in onCreate with a fresh one, and only this new one is
                // shown.
                showProgressDialog()
                progressDialog.show()
                try {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("code",myCode)
                    Log.e("RetrofitResponce", "jsonObject: $jsonObject")
                    // Sends {"code": myCode} as the body, with the stored auth token (or "") and
                    // the code as headers; the response goes to ZoneLocateCallback with the zone
                    // name to look for.
                    apiClient.getZoneList(
                        jsonObject,
                        mapOf(
                            "Authorization" to LocationPrefs.getInstance(this@ZoneLocateActivity).prefs.getString("AUTH_TOKEN", ""),
                            "code" to myCode
                        )
                    ).enqueue(ZoneLocateCallback(this,zoneName))
                } catch (e: Exception) {
                    // Only errors thrown while building or enqueuing the call land here; failures
                    // reported later go to the callback.
                    progressDialog.dismiss()
                    Log.e("RetrofitResponce", "getZoneApi: $e")
                }
            }else{
                val zoneName = intent.getStringExtra("zoneName")
                val zoneLatitude = intent.getDoubleExtra("zoneLatitude",0.0)
                val zoneLongitude = intent.getDoubleExtra("zoneLongitude",0.0)
                // Missing coordinates fall back to 0.0 and the radius to 10.0 metres; without a
                // zoneName nothing is drawn.
                val zoneRadius = intent.getDoubleExtra("zoneRadius", 10.0)
                zoneName?.let { drawZone(zoneLatitude,zoneLongitude,zoneRadius,it) }
            }
        }
    }

    override fun onMapClick(latLng: LatLng) {

        // The looked-up address is only logged; the map is not changed.
        val address = getCompleteAddressString( latLng.latitude,  latLng.longitude)
        Log.d("TAG", "address: $address")
    }



    /**
     * Each listener receives this activity and a fixed integer; what the integer selects is
     * decided by the listener class.
     */
    private fun initControl(){
        binding.ivCreateZone.setOnClickListener(ClickDispatcher(this, 13))
        binding.ivCompass.setOnClickListener(ActionClickListener(this, 12))
        binding.ivBack.setOnClickListener(ViewClickDispatcher(this, 8))
    }

    fun getCompleteAddressString(latitude: Double, longitude: Double): String? {
        var address: String? = null

        // getFromLocation is a blocking lookup; maxResults 1 asks for at most one match.
        val geocoder = Geocoder(this, Locale.getDefault())
        try {
            val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
            if (addresses != null) {
                 // An empty result list makes addresses[0] throw, and the catch below returns
                 // null, as it does for any lookup error.
                 address = addresses[0]
                    ?.getAddressLine(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return address
    }
    /**
     * Read in onBackPressed; stays false until onStart runs.
     */
    var isFromNotification = false

    override fun onStart() {
        super.onStart()
        if (intent != null){
            isFromNotification = intent.getBooleanExtra("isFromNotification", false)
        }
    }
    fun showProgressDialog(){
        // Each call creates a new, unshown dialog; the transparent window background leaves only
        // the custom layout visible.
        progressDialog = Dialog(this)
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    fun drawZone(
        lat: Double,
        lng: Double,
        radInMeter: Double,
        name:String
    ){

        val latLng = LatLng(lat,lng)
        val address = getCompleteAddressString(lat,lng)
        // The address is resolved on the calling thread before the map update is posted to the UI
        // thread.
        runOnUiThread(ZoneMapUpdater(this,name,latLng,address,radInMeter))
    }
    companion object{
        fun handleZoneResponse(
            activity: ZoneLocateActivity,
            resp: JSONObject,
            zoneName: String?
        ){
            var arr: JSONArray
            var zoneJson: JSONObject
            var locationJson: JSONObject
            var zoneAlertModel: ZoneAlertModel
            var model: ZoneAlertModel?

            activity.zoneList = ArrayList()
            Log.e("RetrofitResponce", "setAdapter: $resp")
            Log.e("RetrofitResponce", "setAdapter: ${resp.getBoolean("success")}")
            // When success is false, the method does nothing further.
            if (resp.getBoolean("success")) {
                arr = resp.getJSONArray("zones")

                for (i in ZERO until arr.length()) {
                    zoneJson = arr.getJSONObject(i)
                    locationJson = zoneJson.getJSONObject("location")
                    // Each zone needs _id, zoneName, location.latitude, location.longitude,
                    // zoneRadius and isNotificationOn; a missing key throws JSONException. The
                    // sixth argument is passed as null.
                    zoneAlertModel = ZoneAlertModel(
                        zoneJson.getString("_id"),
                        zoneJson.getString("zoneName"),
                        locationJson.getDouble("latitude"),
                        locationJson.getDouble("longitude"),
                        zoneJson.getDouble("zoneRadius"),
                        null,
                        zoneJson.getBoolean("isNotificationOn")
                    )
                    activity.zoneList.add(zoneAlertModel)
                }
                // find returns the first exact name match. For zones "Home" and "Office" with
                // zoneName "Office", the second is drawn; with "Gym", nothing is drawn, but the
                // dialog is still dismissed.
                model = activity.zoneList.find {
                    it.zoneName == zoneName
                }
                // The not-null assertions throw if the matched model has a null coordinate, radius
                // or name.
                model?.let { activity.drawZone(it.zoneLat!!,it.zoneLng!!,it.zoneRadios!!,it.zoneName!!) }
                activity.progressDialog.dismiss()
                return
            }
        }
        /**
         * Start index of the zone loop.
         */
        private const val ZERO = 0
    }

}

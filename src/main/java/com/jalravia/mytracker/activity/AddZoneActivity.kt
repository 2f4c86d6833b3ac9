/*
 * Lets the user place a circular zone on a map, name it and set its radius with a seek bar whose
 * labels run from 10 to 500, then saves it to the server and registers it as a geofence. A map tap
 * or an address search places the single marker and circle, and so does onMapReady, using the last
 * device location or, when editing, the stored zone. The seek bar redraws the circle around that
 * marker. The save button sends a create or an edit request. handleZoneResponse parses the reply,
 * adds the geofence and, on create, appends the zone to whichever zone list screens MyApplication
 * holds. For edits, applyZoneUpdate removes the old geofence, re-registers it, patches the entry
 * at the intent's position in those lists and closes the screen.
 */
package com.jalravia.mytracker.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBindings

import app.api.ApiFactory as ZoneService
import base.BaseActivity
import app.binding.AddZoneBinding
import app.location.LocationPrefs as AppPreferences

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.ZoneAlertModel
import com.jalravia.mytracker.geofence.GeofenceBroadcastReceiver
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own map callback: onMapReady stores the map and registers this activity as
 * click listener, so onMapClick only fires once onMapReady has passed its permission check.
 */
class AddZoneActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Built by hand in onCreate from the inflated layout. Every view it holds is checked there, so
     * later code reads the views without null checks.
     */
    lateinit var binding: AddZoneBinding
    /**
     * Retrofit service used for both the create and the edit request.
     */
    lateinit var apiClient: ZoneService.TrackerApi

    /**
     * The one zone marker on the map. Every placement path removes the previous marker first, and
     * the save button and seek bar only act while it is non-null.
     */
    var marker: Marker? = null
    /**
     * Circle drawn around the marker. drawZoneCircle removes the previous one before adding, so at
     * most one circle is shown.
     */
    var circle: Circle? = null
    /**
     * Set only in onMapReady. Every method that adds a marker or circle reads it, so those paths
     * must not run before the map is ready.
     */
    lateinit var myMap: GoogleMap

    lateinit var geofencingClient: GeofencingClient
    /**
     * Grows by one geofence per addGeofence call and is never cleared, so each request re-sends
     * every geofence added during this activity's life. Example: the second call sends two
     * geofences.
     */
    lateinit var geofenceList: ArrayList<Geofence>

    /**
     * User code read from preferences in onCreate. It is sent as the code header with every
     * request and as userCode in the create body.
     */
    lateinit var myCode: String
    lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Progress overlay shown by addZone and dismissed on each of its failure paths and on create
     * success.
     */
    lateinit var progressDialog: Dialog

    /**
     * Index of the edited zone in the zone list screens, taken from the position extra.
     * applyZoneUpdate writes into that index.
     */
    var position: Int = 0
    /**
     * Parsed from the zone extra in edit mode and left null in create mode. applyZoneUpdate needs
     * it non-null to rebuild the old geofence id.
     */
    var zoneModel: ZoneAlertModel? = null
    /**
     * True unless the caller passes isCreateZone false. It chooses the button text, which request
     * is sent, and whether handleZoneResponse updates the lists and closes the screen.
     */
    var isCreateZone = true

    /**
     * handleZoneResponse also calls this after a zone is created, to close the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent; the views are then looked up one by one instead of through
        // a generated bind method.
        val rootView = layoutInflater.inflate(R.layout.activity_add_zone, null, false)

        // Every child view of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val btnAddZone = ViewBindings.findChildViewById<Button>(rootView, R.id.btnAddZone)
            ?: missingView(R.id.btnAddZone)
        val etSearchLocation = ViewBindings.findChildViewById<EditText>(rootView, R.id.etSearchLocation)
            ?: missingView(R.id.etSearchLocation)
        val etZoneName = ViewBindings.findChildViewById<EditText>(rootView, R.id.etZoneName)
            ?: missingView(R.id.etZoneName)
        val indicatorSeekBar = ViewBindings.findChildViewById<IndicatorSeekBar>(rootView, R.id.indicatorSeekBar)
            ?: missingView(R.id.indicatorSeekBar)
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.ivBack)
            ?: missingView(R.id.ivBack)
        val ivCompass = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivCompass)
            ?: missingView(R.id.ivCompass)
        val ivSearch = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivSearch)
            ?: missingView(R.id.ivSearch)
        // These three containers are only checked for presence; the binding does not keep them.
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.llHeader)
            ?: missingView(R.id.llHeader)
        ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.llToolbar)
            ?: missingView(R.id.llToolbar)
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.llZoneDetails)
            ?: missingView(R.id.llZoneDetails)
        // The layout root must be a RelativeLayout, or this cast throws.
        val root = rootView as RelativeLayout
        val tvToolbarTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvToolbarTitle)
            ?: missingView(R.id.tvToolbarTitle)
        binding = AddZoneBinding(
            root, btnAddZone, etSearchLocation, etZoneName, indicatorSeekBar,
            ivBack, ivCompass, ivSearch, tvToolbarTitle
        )
        setContentView(root)

        // Starts empty for each activity instance, so geofences added by other screens are not in
        // it.
        geofenceList = arrayListOf()
        geofencingClient = LocationServices.getGeofencingClient(this)
        Log.e(
            "GeofenceBR", "geofencListsize: ${geofenceList.size} | geofencList: $geofenceList"
        )

        progressDialog = Dialog(this)
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        // The transparent window background lets the custom progress layout show without the
        // default dialog frame.
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        apiClient = ZoneService.createZoneService().create(ZoneService.TrackerApi::class.java)

        AppPreferences.getInstance(this).sharedPreferences.getInt("ZONE_RADIUS", 10)
        // The seek bar starts at 10 with the first tick label shown; edit mode may overwrite both
        // below.
        binding.indicatorSeekBar.setProgress(10f)
        setRadiusTicks(10)

        FirebaseDatabase.getInstance().reference.child("Users")
        // Read once; later changes to the stored code are not seen by this screen.
        myCode = AppPreferences.getInstance(this).sharedPreferences.getString("MY_CODE", "")!!
        // Both extras have defaults, so a launch with no extras behaves as create mode at index 0.
        isCreateZone = intent.getBooleanExtra("isCreateZone", true)
        position = intent.getIntExtra("position", 0)
        Log.e("RetrofitResponce", "init: ${isCreateZone}")
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Looked up after setContentView, because the map fragment comes from that layout. The
        // non-null cast throws if it is missing, and getMapAsync later calls onMapReady.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // The fields are filled before the text watcher is attached, so btnAddZone is enabled here
        // once the stored name is filled in.
        if (!isCreateZone) {
            binding.tvToolbarTitle.text = getString(R.string.edit_zone)
            binding.btnAddZone.text = getString(R.string.update_zone)
            // Gson returns null for a null string, so a missing zone extra leaves zoneModel null
            // and the form empty.
            zoneModel = Gson().fromJson(
                intent.getStringExtra("zone"),
                ZoneAlertModel::class.java
            )
            Log.d("TAG", "setZoneValue: $zoneModel")
            if (zoneModel != null) {
                binding.etZoneName.setText(zoneModel!!.zoneName)
                binding.btnAddZone.isEnabled = binding.etZoneName.text.isNotEmpty()
                // zoneRadios must be non-null here, or the !! throws. A stored radius that is not
                // a tick value (10 plus a multiple of 49) moves the seek bar but leaves the labels
                // as set above.
                binding.indicatorSeekBar.setProgress(zoneModel!!.zoneRadios!!.toFloat())
                setRadiusTicks(zoneModel!!.zoneRadios!!.toInt())
            }
        }

        // Recentres on the marker. It does nothing until a marker exists, and by then myMap is
        // already set.
        binding.ivCompass.setOnClickListener {
            if (marker != null) {
                myMap.animateCamera(CameraUpdateFactory.newLatLng(marker!!.position))
            }
        }
        binding.etZoneName.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.btnAddZone.isEnabled = !s.isNullOrEmpty()
            }
        })

        // Same search path as the keyboard action below: empty text shows a toast instead of a
        // lookup.
        binding.ivSearch.setOnClickListener {
            val mapSearchText = binding.etSearchLocation.text.toString()
            if (mapSearchText.isNotEmpty()) {
                geoLocate(mapSearchText)
            } else {
                Toast.makeText(
                    this, getString(R.string.please_enter_address), Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Search, Done or any key-down event starts a lookup. Returning false leaves the event to
        // the editor's default handling as well.
        binding.etSearchLocation.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || event?.action == KeyEvent.ACTION_DOWN
            ) {
                val mapSearchText = binding.etSearchLocation.text.toString()
                if (mapSearchText.isNotEmpty()) {
                    geoLocate(mapSearchText)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.please_enter_address),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            false
        }

        binding.ivBack.setOnClickListener { finish() }

        // The saved position is the marker's, not the search text; without a marker only a toast
        // is shown. In edit mode with no zoneModel, a click does nothing.
        binding.btnAddZone.setOnClickListener {
            if (marker == null) {
                Toast.makeText(
                    this, getString(R.string.choose_location), Toast.LENGTH_SHORT
                ).show()
            } else {
                val zoneLatLng = marker!!.position
                if (isCreateZone) {
                    // The radius sent is the seek bar's current integer progress, the same value
                    // the circle was last drawn with.
                    addZone(
                        binding.etZoneName.text.toString(), zoneLatLng.latitude, zoneLatLng.longitude, binding.indicatorSeekBar.progress
                    )
                } else {
                    if (zoneModel != null) {
                        sendZoneUpdate(
                            binding.etZoneName.text.toString(),
                            zoneLatLng.latitude,
                            zoneLatLng.longitude,
                            binding.indicatorSeekBar.progress
                        )
                    }
                }
            }
        }

        // Dragging and releasing both redraw the circle and labels, so the circle follows the drag
        // and matches the value at release.
        binding.indicatorSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val radius = seekParams.progress
                if (marker != null) {
                    drawZoneCircle(marker!!.position, radius.toDouble())
                }
                setRadiusTicks(radius)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                val radius = seekBar.progress
                if (marker != null) {
                    drawZoneCircle(marker!!.position, radius.toDouble())
                }
                setRadiusTicks(radius)
            }
        })
    }

    // Shows only the tick label of the selected radius step
    fun setRadiusTicks(radius: Int) {
        // Each label array has 11 slots, one per tick, and the ticks step by 49: 10, 59, 108 up to
        // 500, since 10 + 10 × 49 = 500. Example: radius 108 puts "108" in slot 2 and blanks the
        // rest. A value that matches no branch, such as 100, leaves the labels as they were.
        when (radius) {
            10 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "10",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            59 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "59",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            108 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "108",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            157 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "157",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            206 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "206",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            255 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "255",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
            304 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "304",
                    "",
                    "",
                    "",
                    ""
                )
            )
            353 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "353",
                    "",
                    "",
                    ""
                )
            )
            402 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "402",
                    "",
                    ""
                )
            )
            451 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "451",
                    ""
                )
            )
            // The last slot, for the largest radius.
            500 -> binding.indicatorSeekBar.customTickTexts(
                arrayOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "500"
                )
            )
        }
    }

    /**
     * Replaces the marker and circle with new ones at the tapped point, using the seek bar's
     * current radius.
     */
    override fun onMapClick(latLng: LatLng) {
        if (marker != null) marker!!.remove()
        if (circle != null) circle!!.remove()
        val zoneRadius = binding.indicatorSeekBar.progress
        val geocoder = Geocoder(this, Locale.getDefault())
        // The address is only logged. An empty result makes get(0) throw, and the catch turns that
        // into null like any other geocoder failure; the zone is placed either way.
        val addressLine: String? = try {
            val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            addresses?.get(0)?.getAddressLine(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        Log.d("TAG", "address: $addressLine")
        marker = myMap.addMarker(MarkerOptions().position(latLng))
        drawZoneCircle(latLng, zoneRadius.toDouble())
        // The tapped point is stored as decimal strings under CurrentLat and CurrentLng, the same
        // keys geoLocate writes.
        AppPreferences.getInstance(this).putString("CurrentLat", latLng.latitude.toString())
        AppPreferences.getInstance(this).putString("CurrentLng", latLng.longitude.toString())
        // moveCamera jumps without animation, unlike the search and first-location paths.
        myMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Without either location permission the method returns before the click listener is set. In
     * that case no start marker is drawn and map taps place nothing.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        myMap = googleMap
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Padding shifts the map's own controls and camera centre up by 40 pixels from the bottom
        // edge.
        myMap.setPadding(0, 0, 0, 40)
        googleMap.uiSettings.isCompassEnabled = false
        // lastLocation can deliver null, for example when no location is cached.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                val zone = zoneModel
                // In edit mode the stored zone takes priority over the device location, and
                // zoneLat and zoneLng must then be non-null. With neither available, nothing is
                // drawn and the user must tap or search.
                val startLatLng = if (!isCreateZone && zone != null) {
                    LatLng(zone.zoneLat!!, zone.zoneLng!!)
                } else if (location != null) {
                    LatLng(location.latitude, location.longitude)
                } else {
                    null
                }
                if (startLatLng != null) {
                    // A marker placed by a tap or search before this callback arrives is replaced
                    // by the start position.
                    if (marker != null) marker!!.remove()
                    marker = myMap.addMarker(MarkerOptions().position(startLatLng))
                    drawZoneCircle(startLatLng, binding.indicatorSeekBar.progress.toDouble())
                    myMap.animateCamera(CameraUpdateFactory.newLatLng(startLatLng))
                }
            }
        myMap.setOnMapClickListener(this)

        myMap.setOnCameraMoveListener {
        }
    }

    /**
     * Only the first match is used. On API 33 and later the lookup is asynchronous and its
     * callback may run off the main thread, so map changes and the toast go through runOnUiThread. On older
     * versions the call blocks, a null result does nothing, and exceptions are only logged.
     */
    fun geoLocate(address: String) {
        val geocoder = Geocoder(this, Locale.getDefault())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks for at most one result.
            geocoder.getFromLocationName(address, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    if (addresses.isNotEmpty()) {
                        val location = addresses[0]
                        Log.d("TAG", "!!! geoLocate:found a location:$location")
                        val latLng = LatLng(location.latitude, location.longitude)
                        // The marker, circle and camera change together, so the circle is centred
                        // on the new marker with the current radius.
                        runOnUiThread {
                            if (marker != null) marker!!.remove()
                            marker = myMap.addMarker(MarkerOptions().position(latLng))
                            val radius = binding.indicatorSeekBar.progress
                            AppPreferences.getInstance(this@AddZoneActivity).putString("CurrentLat", latLng.latitude.toString())
                            AppPreferences.getInstance(this@AddZoneActivity).putString("CurrentLng", latLng.longitude.toString())
                            drawZoneCircle(latLng, radius.toDouble())
                            myMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(
                                this@AddZoneActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
        } else {
            try {
                // On these versions the lookup runs on the calling thread, which here is the main
                // thread, from a click or editor action.
                val addresses: MutableList<Address>? = geocoder.getFromLocationName(address, 1)
                if (addresses != null) {
                    if (addresses.isNotEmpty()) {
                        val location: Address? = addresses[0]
                        Log.d("TAG", "!!! geoLocate:found a location:$location")
                        val latLng = if (location != null) LatLng(location.latitude, location.longitude) else null
                        if (latLng != null) {
                            // Already on the main thread, so this block runs at once.
                            runOnUiThread {
                                if (marker != null) marker!!.remove()
                                marker = myMap.addMarker(MarkerOptions().position(latLng))
                                val radius = binding.indicatorSeekBar.progress
                                AppPreferences.getInstance(this@AddZoneActivity).putString("CurrentLat", latLng.latitude.toString())
                                AppPreferences.getInstance(this@AddZoneActivity).putString("CurrentLng", latLng.longitude.toString())
                                drawZoneCircle(latLng, radius.toDouble())
                                myMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
                            }
                        } else {
                            Toast.makeText(
                                this@AddZoneActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@AddZoneActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // Any failure here, including an IOException from the lookup, is only logged, with
                // no message for the user.
                Log.e("TAG", "!!! geoLocate:IOException:" + e.message)
            }
        }
    }

    /** The same with a whole number of metres, as ZoneCallback passes the radius. */
    fun drawZoneCircle(latLng: LatLng, radius: Int) = drawZoneCircle(latLng, radius.toDouble())

    /**
     * Radius is in metres. The previous circle is removed first, so changing the marker or radius
     * never leaves old circles behind. Needs myMap to be set.
     */
    fun drawZoneCircle(latLng: LatLng, radius: Double) {
        if (circle != null) {
            circle!!.remove()
        }

        val circleOptions = CircleOptions()
            .center(latLng)
            .radius(radius)
            .strokeWidth(2f)
            .strokeColor(Color.GREEN)
            .fillColor(getColor(R.color.color_safe_zone))

        circle = myMap.addCircle(circleOptions)
    }

    /**
     * Sends a create request and returns at once. The reply arrives in Retrofit's callback, and
     * handleZoneResponse turns it into a geofence and a list entry. The progress dialog stays up
     * until one of the outcomes below dismisses it.
     */
    fun addZone(zoneName: String, zoneLat: Double, zoneLng: Double, zoneRadios: Int) {
        progressDialog.show()
        Log.e("RetrofitResponce", "zoneLat: ${zoneLat} | zoneLng : ${zoneLng}")
        try {
            // Body shape: location with latitude and longitude, plus zoneName, zoneRadius as a
            // double, and userCode. Example: radius 108 is sent as 108.0.
            val obj = JsonObject()
            val location = JsonObject()
            location.addProperty("latitude", zoneLat)
            location.addProperty("longitude", zoneLng)
            obj.add("location", location)
            obj.addProperty("zoneName", zoneName)
            obj.addProperty("zoneRadius", zoneRadios.toDouble())
            obj.addProperty("userCode", myCode)

            Log.e("RetrofitResponce", "addZone obj: $obj")

            // The stored token goes into the Authorization header unchanged, next to the user
            // code.
            val authToken = AppPreferences.getInstance(this).sharedPreferences.getString("AUTH_TOKEN", "")
            val headers = mapOf("Authorization" to authToken, "code" to myCode)
            val call: Call<JsonObject> = apiClient.addZone(obj, headers)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
                    Log.e("RetrofitResponce", Gson().toJson(response.body()))

                    // A null body dismisses the dialog and shows a toast; the success check below
                    // still runs afterwards.
                    val responseBody = response.body()
                    if (responseBody == null) {
                        progressDialog.dismiss()
                        Toast.makeText(this@AddZoneActivity, getString(R.string.something_want_wrong_please_try_again), Toast.LENGTH_SHORT).show()
                    }
                    if (response.isSuccessful) {
                        try {
                            val gson = Gson()
                            // The Gson tree is written back to a string and reparsed with
                            // org.json, because handleZoneResponse reads a JSONObject.
                            val jsonData = gson.toJson(responseBody)
                            val data = JSONObject(jsonData)
                            Log.e("RetrofitResponce" + "    ", "error  ssaa $data")
                            handleZoneResponse(data)
                        } catch (e: JSONException) {
                            progressDialog.dismiss()
                            Log.e("RetrofitResponce", "onResponse: " + e.message)
                        }
                    }
                }

                // Network failures only log; the user sees the dialog close with no message.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    progressDialog.dismiss()
                    Log.e("RetrofitResponce", t.message.toString())
                }
            })
        } catch (e: Exception) {
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "addZone: " + e.message)
        }
    }

    /**
     * Edit counterpart of addZone: the same body, but with zoneId in place of userCode, sent to
     * the edit endpoint. No progress dialog is shown, and failures are only logged.
     */
    fun sendZoneUpdate(zoneName: String, zoneLat: Double, zoneLng: Double, zoneRadios: Int) {
        Log.e("RetrofitResponce", "zoneLat: ${zoneLat} | zoneLng : $zoneLng")
        try {
            val obj = JsonObject()
            val location = JsonObject()
            location.addProperty("latitude", zoneLat)
            location.addProperty("longitude", zoneLng)
            obj.add("location", location)
            obj.addProperty("zoneName", zoneName)
            obj.addProperty("zoneRadius", zoneRadios.toDouble())
            // zoneModel is non-null here, because the button handler checks it before calling.
            obj.addProperty("zoneId", zoneModel?.zoneId ?: "") // Add zone ID

            Log.e("RetrofitResponce", "addZone obj: $obj")

            val authToken = AppPreferences.getInstance(this).sharedPreferences.getString("AUTH_TOKEN", "")
            val headers = mapOf("Authorization" to authToken, "code" to myCode)
            val call: Call<JsonObject> = apiClient.editZone(obj, headers)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.e("RetrofitResponce", "error" + Gson().toJson(response.errorBody()))
                    Log.e("RetrofitResponce", Gson().toJson(response.body()))

                    val responseBody = response.body()
                    if (response.isSuccessful) {
                        try {
                            val gson = Gson()
                            val jsonData = gson.toJson(responseBody)
                            val data = JSONObject(jsonData)
                            Log.e("RetrofitResponce" + "    ", "error  ssaa $data")
                            // applyZoneUpdate patches the open lists with the values from the
                            // form, not from the server reply.
                            applyZoneUpdate(this@AddZoneActivity, zoneName, zoneLat, zoneLng, zoneRadios, data)
                        } catch (e: JSONException) {
                            Log.e("RetrofitResponce", "onResponse: " + e.message)
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e("RetrofitResponce", t.message.toString())
                }
            })
        } catch (e: Exception) {
            Log.e("RetrofitResponce", "addZone: " + e.message)
        }
    }

    @SuppressLint("MissingPermission")
    fun handleZoneResponse(data: JSONObject) {
        // Expects a reply of the form zone: { location: { latitude, longitude }, zoneName,
        // zoneRadius, userCode, _id }. A missing key or wrong type throws; the catch below only
        // logs and dismisses the dialog.
        try {
            val zone = data.getJSONObject("zone")
            val locationObj = zone.getJSONObject("location")
            val latitude = locationObj.getDouble("latitude")
            val longitude = locationObj.getDouble("longitude")

            val zoneName = zone.getString("zoneName")
            // getInt accepts any numeric JSON value and drops its fraction, so 108.0 from the
            // server gives 108.
            val radius = zone.getInt("zoneRadius")
            val userCode = zone.getString("userCode")
            val id = zone.getString("_id")
            val model = ZoneAlertModel(id, zoneName, latitude, longitude, radius.toDouble())

            // The geofence is added in both modes. In edit mode this is the re-registration that
            // follows the removal in applyZoneUpdate.
            addGeofence(model)

            // Only create mode updates the lists and closes the screen here; applyZoneUpdate does
            // both for edits.
            if (isCreateZone) {
                Log.e("TAG", "isCreateZone")
                // MyApplication holds the open zone list screens, if any, and each one present
                // gets the new model.
                val zoneAlertActivity = MyApplication.zoneAlertActivity
                if (zoneAlertActivity != null) {
                    zoneAlertActivity.zoneList.add(model)
                    zoneAlertActivity.adapter.notifyDataSetChanged()
                    Log.e("RetrofitResponce", "gotoZoneActivity: ${zoneAlertActivity.zoneList}")
                }
                val zoneAlertFragment = MyApplication.zoneAlertFragment
                if (zoneAlertFragment != null) {
                    zoneAlertFragment.addZone(model)
                    Log.e("RetrofitResponce", "gotoZoneActivity: ${zoneAlertFragment.zoneList}")
                }
                progressDialog.dismiss()
                // Closes the activity through onBackPressed, which also calls finish.
                onBackPressed()
            }
            else {
                Log.e("TAG", "not isCreateZone")
            }
        } catch (e: Exception) {
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "addAndGoToZoneActivity: " + e.message)
        }
    }

    /**
     * Builds a never-expiring enter and exit geofence from the model and registers it together
     * with every geofence this activity has collected so far. The model's latitude, longitude and
     * radius must be non-null, or the !! calls throw before anything is registered.
     */
    fun addGeofence(data: ZoneAlertModel) {
        // The request id joins zoneId and zoneName with a pipe. applyZoneUpdate rebuilds the same
        // string to remove a zone, so both places must keep this format. Example: id a1 and name
        // Home give a1|Home.
        val geofence = Geofence.Builder().setRequestId(data.zoneId + "|" + data.zoneName)
            .setCircularRegion(data.zoneLat!!, data.zoneLng!!, data.zoneRadios!!.toFloat())
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()
        geofenceList.add(geofence)
        Log.e(
            "GeofenceBR", "geofencListsize: ${geofenceList.size} | geofencList: $geofenceList"
        )

        // INITIAL_TRIGGER_ENTER makes the service report an enter event right away if the device
        // is already inside when the geofence is added.
        val geofencingRequest = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(geofenceList)
            .build()

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent for
        // GeofenceBroadcastReceiver. It is mutable because the geofencing service adds the event
        // data to the intent it sends.
        val geofenceBroadcastPendingIntent: PendingIntent by lazy {
            val intent = Intent(this, GeofenceBroadcastReceiver::class.java)
            PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }

        // Only fine location is checked here. Without it, the geofence stays in geofenceList but
        // is not registered, and no message is shown.
        if (ActivityCompat.checkSelfPermission(
                this@AddZoneActivity, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            geofencingClient.addGeofences(
                geofencingRequest, geofenceBroadcastPendingIntent
            ).addOnSuccessListener {
                Log.e("Geofence", "Successfully added Geofences")
            }.addOnFailureListener {
                Log.e("Geofence", "Failed to add Geofences")
            }
        }
    }

    /**
     * Assigned each time showNoInternetDialog runs; the close icon dismisses the latest one.
     */
    lateinit var internetDialog: AlertDialog

    /**
     * The relabelled button closes the whole activity, while the close icon only dismisses the
     * dialog. Tapping outside also cancels it, since it is cancelable.
     */
    fun showNoInternetDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        val dialogView = View.inflate(this, R.layout.dialog_no_internet, null)
        val ivClose = dialogView.findViewById<AppCompatImageView>(R.id.ivClose)
        val btnTryAgain = dialogView.findViewById<AppCompatButton>(R.id.btnTryAgain)
        // The layout's try-again button is relabelled and reused as an Okay button.
        btnTryAgain.setText(getString(R.string.okay))

        btnTryAgain.setOnClickListener { v: View? ->
            finish()
        }
        ivClose.setOnClickListener { v: View? ->
            internetDialog.dismiss()
        }
        builder.setView(dialogView)
        internetDialog = builder.create()
        internetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        internetDialog.show()
    }

    companion object {

        /**
         * Runs on a successful edit reply. It removes the old geofence, re-adds it through
         * handleZoneResponse, patches the edited zone in the open lists and closes the activity.
         * activity.zoneModel must be non-null, or the !! calls throw.
         */
        @JvmStatic
        fun applyZoneUpdate(activity: AddZoneActivity, zoneName: String, zoneLat: Double, zoneLng: Double, zoneRadios: Int, data: JSONObject) {
            Log.e("TAG", "updateZone id: ${activity.zoneModel!!.zoneId} | name: " + activity.zoneModel!!.zoneName)
            // Built from the zone as it was before the edit, in the same format addGeofence uses,
            // so it names the old geofence even when the name changed.
            val requestId = activity.zoneModel!!.zoneId!! + "|" + activity.zoneModel!!.zoneName
            // Remove the old geofence; the updated zone is registered again below
            activity.geofencingClient.removeGeofences(listOf(requestId))
                .addOnSuccessListener { Log.e("Geofence", "Removed geofence: $requestId") }
                .addOnFailureListener { Log.e("Geofence", "Failed to remove geofence: $requestId") }

            // isCreateZone is false on this path, so handleZoneResponse only registers the new
            // geofence and logs. The removal above is asynchronous and is not awaited before this
            // call.
            activity.handleZoneResponse(data)

            // Update the edited zone in the zone lists that are currently open
            val zoneAlertActivity = MyApplication.zoneAlertActivity
            if (zoneAlertActivity != null) {
                // position is the index this screen was opened with. It must still point at the
                // same zone in zoneList and in zoneAlertFragment.zoneList. An index past either list's
                // end throws here, and no try block catches it.
                val zone = zoneAlertActivity.zoneList[activity.position]
                // The form values overwrite the entry in place, and the adapter refresh then
                // redraws the list.
                zone.zoneName = zoneName
                zone.zoneLat = zoneLat
                zone.zoneLng = zoneLng
                zone.zoneRadios = zoneRadios.toDouble()

                zoneAlertActivity.adapter.notifyDataSetChanged()
                Log.e(
                    "RetrofitResponce", "gotoZoneActivity: ${zoneAlertActivity.zoneList}"
                )
            }
            val zoneAlertFragment = MyApplication.zoneAlertFragment
            if (zoneAlertFragment != null) {
                // A null list skips the update, but an index past the end of a non-null list still
                // throws.
                val zone = zoneAlertFragment.zoneList?.get(activity.position)
                if (zone != null) {
                    zone.zoneName = zoneName
                    zone.zoneLat = zoneLat
                    zone.zoneLng = zoneLng
                    zone.zoneRadios = zoneRadios.toDouble()
                }

                zoneAlertFragment.adapter?.notifyDataSetChanged()
                Log.e("RetrofitResponce", "gotoZoneActivity: ${zoneAlertFragment.zoneList}")
            }

            // Closes the activity directly, without going through onBackPressed.
            activity.finish()
        }
    }
}

/*
 * Shows the device's live position on a map together with its coordinates and a geocoded address,
 * and lets the user copy or share them. Work runs as a chain of callbacks. onCreate shows a
 * non-cancelable progress dialog and requests the map. onMapReady sets the map type and connects
 * the location client. onConnected starts updates and checks location settings, and onResult may
 * then launch a resolution dialog. Each onLocationChanged moves the marker, fills the text views
 * and the latitude, longitude and address fields that copy and share read, then dismisses the
 * dialog.
 */
package com.jalravia.mytracker.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.qtonz.locationgps.phonetracker.R

import com.jalravia.mytracker.model.SavedPlaceModel

import java.util.Locale

import base.BaseActivity
import app.callback.ViewClickHandler
import app.click.ViewClickListener
import androidx.core.content.ContextCompat
import app.binding.SavedPlacesBinding
import app.location.LocationPrefs
import androidx.viewbinding.ViewBindings

/**
 * The activity passes itself as the listener to the map fragment, the API client, the fused
 * location updates and the settings check.
 */
class SavedPlacesActivity : BaseActivity(),
    OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    ResultCallback<Result> {

    /**
     * Null until onMapReady builds it; onConnected dereferences it with !!, so it relies on that
     * order.
     */
    var apiClient: GoogleApiClient? = null
    var locationRequest: LocationRequest? = null
    /**
     * latitude, longitude and address stay null until the first fix; copy and share interpolate
     * them, so before a fix the text reads "null".
     */
    var latitude: String? = null
    var longitude: String? = null
    var progressDialog: Dialog? = null
    var address: String? = null
    var timestamp: Long = 0L

    lateinit var binding: SavedPlacesBinding
    var savedPlacesJson: String = ""
    /**
     * Passed to startResolutionForResult in onResult and matched again in onActivityResult.
     */
    val resolutionRequestCode = 100
    /**
     * Makes the camera jump only on the first fix, so later updates do not pull the view back
     * after the user pans.
     */
    var isCameraAnimated = false
    var map: GoogleMap? = null
    /**
     * The single position marker; each update removes the old one before adding a new one.
     */
    var locationMarker: Marker? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK needs no action because updates were already requested in onConnected.
        // Cancelling closes the non-cancelable progress dialog and ends the screen, since
        // otherwise the dialog would stay up.
        if (requestCode == resolutionRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {}
                Activity.RESULT_CANCELED -> {
                    progressDialog?.dismiss()
                    finish()
                }
            }
        }
    }

    override fun onConnected(bundle: Bundle?) {
        LocationRequest()
        locationRequest = LocationRequest.create()
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // High accuracy with a 1000 ms interval, so onLocationChanged runs about once a second
        // while updates are active.
        locationRequest!!.interval = 1000

        Log.d("TAG", "onConnected: activity != null")

        // Either fine or coarse permission is enough; with neither, nothing is requested and the
        // progress dialog stays showing.
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient!!,
                locationRequest!!,
                this
            )
            val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(
                locationRequest!!
            )
            locationSettingsRequest.setAlwaysShow(true)
            // The settings check result goes to onResult, which decides whether to show the system
            // resolution dialog.
            LocationServices.SettingsApi.checkLocationSettings(
                apiClient!!,
                locationSettingsRequest.build()
            )
                .setResultCallback(this)
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d("TAG", "onConnectionFailed: " + connectionResult.errorMessage)
    }

    override fun onConnectionSuspended(i: Int) {
        Log.d("TAG", "onConnectionSuspended: $i")
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = bindViews(layoutInflater.inflate(R.layout.activity_saved_places, null, false))
        setContentView(binding.root)
        var listOfSavedPlaces = arrayListOf<SavedPlaceModel>()
        savedPlacesJson = intent.getStringExtra("savedPlacesList").toString()
        val typeToken = object : TypeToken<ArrayList<SavedPlaceModel>>() {}.type
        listOfSavedPlaces = Gson().fromJson(savedPlacesJson, typeToken)

        // The dialog is shown until the first fix dismisses it or the settings resolution is
        // cancelled; setCancelable(false) keeps back presses from closing it.
        progressDialog = Dialog(this)
        progressDialog!!.setContentView(R.layout.dialog_custom_progress)
        progressDialog!!.setContentView(R.layout.dialog_custom_progress)
        try {
            // If the window is null, the exception is caught and the dialog keeps its default
            // background.
            progressDialog!!.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        progressDialog!!.setCancelable(false)

        // getMapAsync triggers onMapReady, which starts the location client, so every later
        // callback chains from this call.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        LocationPrefs.fromContext(this).prefs.getString("MY_CODE", "")
        progressDialog!!.show()


        with(binding) {
            ivBack.setOnClickListener { onBackPressed() }

            // Copies whatever the fields hold from the most recent fix, in three labelled lines.
            llCopy.setOnClickListener {
                val clipboard: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val copiedtext = "Latitude:$latitude\nLongitude:$longitude\nAddress: $address"
                val clipData = ClipData.newPlainText("Text", copiedtext)
                clipboard.setPrimaryClip(clipData)
                Toast.makeText(this@SavedPlacesActivity, "Copy!!", Toast.LENGTH_SHORT).show()
            }

            // Sends the same three values as text through a system chooser.
            llShare.setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "Latitude:" + latitude + "\n" + "Longitude:" + longitude + "\n" + "Address:" + address
                    )
                    type = "text/html"
                }
                val shareIntent: Intent = Intent.createChooser(sendIntent, "Share using")
                startActivity(shareIntent)
            }

            btnSaveLocation.setOnClickListener(ViewClickListener(this@SavedPlacesActivity, 7))

            ivSavedPlaces.setOnClickListener(ViewClickHandler(this@SavedPlacesActivity, 8))

        }


    }

    // Looks up every required child view of the layout; throws naming the first one missing.
    private fun bindViews(view: View): SavedPlacesBinding {
        // id always holds the view being looked up, so when a lookup returns null, return@run
        // leaves the block with id naming that view. For example, a missing llShare leaves id =
        // R.id.llShare for the message below. llLocationInfo and llToolbar are checked but not
        // kept.
        var id = R.id.btnSaveLocation
        run {
            val btnSaveLocation = ViewBindings.findChildViewById<Button>(view, id) ?: return@run
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivSavedPlaces
            val ivSavedPlaces = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.llCopy
            val llCopy = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llLocationInfo
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llShare
            val llShare = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llToolbar
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            // The inflated root must be a RelativeLayout, or this cast throws.
            val root = view as RelativeLayout
            id = R.id.tvAddress
            val tvAddress = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvLatitude
            val tvLatitude = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tvLongitude
            val tvLongitude = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            return SavedPlacesBinding(
                root,
                btnSaveLocation,
                ivBack,
                ivSavedPlaces,
                llCopy,
                llShare,
                tvAddress,
                tvLatitude,
                tvLongitude
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Any stored value other than satellite, terrain or hybrid, including the missing-key
        // default "default", gives the normal map.
        if (LocationPrefs.fromContext(this).prefs
                .getString("MAP_TYPE", "default") == "satellite"
        ) {
            map!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } else if (LocationPrefs.fromContext(this).prefs
                .getString("MAP_TYPE", "default") == "terrain"
        ) {
            map!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
        } else if (LocationPrefs.fromContext(this).prefs
                .getString("MAP_TYPE", "default") == "hybrid"
        ) {
            map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        } else {
            map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        }
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isCompassEnabled = true
        googleMap.uiSettings.isZoomGesturesEnabled = true
        // Map padding is in pixels; this lifts the map controls 40 px off the bottom edge.
        map!!.setPadding(0, 0, 0, 40)
        // The client is built only once the map exists, so onLocationChanged can dereference map
        // with !!.
        apiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()
        apiClient!!.connect()
    }

    override fun onLocationChanged(location: Location) {
        Log.d("TAG", "onLocationChanged: call")
        val latLng = LatLng(location.latitude, location.longitude)
        if (locationMarker != null) {
            locationMarker!!.remove()
        }
        locationMarker = map!!.addMarker(
            MarkerOptions()
                .title(getString(R.string.my_location))
                .position(latLng)
        )
        // Bounds built from one point have that point as centre, so the camera goes to the fix
        // itself at zoom 16.
        val latLngBuilder = LatLngBounds.Builder()
        latLngBuilder.include(latLng)
        val latLngBounds = latLngBuilder.build()

        if (!isCameraAnimated) {
            map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngBounds.center, 16.toFloat()))
            Log.e("camera", "$isCameraAnimated ====")
            isCameraAnimated = true
        }

        binding.tvLatitude.text = latLng.latitude.toString()
        binding.tvLongitude.text = latLng.longitude.toString()
        // Asks for at most one address. An empty list makes get(0) throw, which is caught like an
        // I/O error and leaves addressLine null. setText(null) then shows empty text, so address
        // becomes "".
        val geocoder = Geocoder(this, Locale.getDefault())
        var addressLine: String? = null
        try {
            val addresses =
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            addressLine = addresses?.get(0)?.getAddressLine(0)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.tvAddress.text = addressLine
        address = binding.tvAddress.text.toString()
        // Stored from the Location's doubles, matching the values shown in the two text views.
        longitude = location.longitude.toString()
        latitude = location.latitude.toString()

        // Dismissing is skipped once the activity is finishing or destroyed, when its window may
        // already be gone.
        if (!isFinishing && !isDestroyed) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }



    override fun onResult(result: Result) {
        val status = result.status
        // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do nothing. RESOLUTION_REQUIRED launches the
        // system dialog, whose outcome returns to onActivityResult with resolutionRequestCode.
        when (status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> {}
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(
                        this@SavedPlacesActivity,
                        resolutionRequestCode
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {}
        }
    }

    /** The location updates and the client end with the screen. */
    override fun onDestroy() {
        super.onDestroy()
        // Updates are removed only if the client exists and is connected; it is null when the map
        // never became ready.
        if (apiClient?.isConnected == true) LocationServices.FusedLocationApi.removeLocationUpdates(apiClient!!, this)
        apiClient?.disconnect()
    }
}

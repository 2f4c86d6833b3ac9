/*
 * Drives a live map. onMapReady applies the saved map type and, with a location permission, marks
 * the last known fix and connects a GoogleApiClient whose onConnected starts fused updates every
 * 10 s plus a location-settings check. Each fix either recentres on the user, at most once per 5
 * minutes after the first, or, while a friend is followed, redraws the own marker and rebinds the
 * socket listener. onResume fetches the friend list when online, and parseFriends fills the strip,
 * the selection and the distance. map and myMarker are companion fields shared by every instance.
 */
package app.ui

import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.CreateNewAccountActivity
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.model.CurrentLocation
import com.jalravia.mytracker.model.GetFriend

import io.socket.client.Socket

import java.sql.Timestamp
import java.text.DecimalFormat
import java.util.Locale
import java.util.Random

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.api.ApiFactory
import app.binding.FragmentRealTimeTrackingHomeBinding
import app.location.LocationPrefs
import adapters.FriendOnMapAdapter

/**
 * Map screen that shows the user's own position or follows one friend.
 * MyApplication.instance.trackedCode acts as the mode: equal to myCode means own position, any other
 * value is the friendCode of the followed friend.
 */
class RealTimeTrackingFragment : NestedFragment(), OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, ResultCallback<Result> {


    /**
     * Assembled by hand in onCreateView from views found by id; it is lateinit, so any use before
     * onCreateView has run throws.
     */
    lateinit var binding: FragmentRealTimeTrackingHomeBinding
    /**
     * Captured in onCreateView. onMapReady and moveCameraToLocation cast it to
     * RealTimeLocationActivity, and onConnected and onResult treat a non-null value as a sign the
     * fragment still has a host.
     */
    var hostActivity: FragmentActivity? = null
    /**
     * Used only for one-shot lastLocation reads, in onMapReady and in the current-location button;
     * continuous updates go through fusedLocationClient.
     */
    lateinit var locationClient: FusedLocationProviderClient
    /**
     * Created and connected in onMapReady only when a location permission is held. Its connection
     * triggers onConnected, and onDestroy disconnects it.
     */
    var apiClient: GoogleApiClient? = null
    /**
     * Built in onConnected with a 1 s high-accuracy interval. It feeds only the location-settings
     * check; the updates themselves use updateRequest.
     */
    lateinit var locationRequest: LocationRequest

    /**
     * Retrofit service built in onViewCreated; fetchFriends is its only caller here.
     */
    lateinit var apiService: ApiFactory.TrackerApi
    /**
     * Non-cancelable, so only the code paths that call dismiss can close it.
     */
    lateinit var progressDialog: Dialog
    /**
     * Null until the first addSafeZone call. The Circle added there is not kept, so this non-null
     * value is the only record that the circle exists, and nothing here removes that circle.
     */
    var safeZoneOptions: CircleOptions? = null
    /** The 500 m circle moveCameraToLocation drew last. */
    var myCircle: Circle? = null
    /** The own-position marker addSafeZone drew last. */
    var safeZoneMarker: Marker? = null

    /**
     * Time of the last own-mode camera move. The location callback compares each own-mode fix
     * against it to allow at most one move per 5 minutes.
     */
    lateinit var lastUpdateTime: Timestamp
    /**
     * Set by own-mode and friend-mode fixes and by the current-location button. parseFriends,
     * openDirections and updateDistance read it as the start point for distance and directions.
     */
    lateinit var myLatLng: LatLng
    /** False until a fix of mine has set myLatLng: distances and directions need it. */
    val hasMyLatLng get() = ::myLatLng.isInitialized
    /**
     * Built in onViewCreated over friends. parseFriends sets its selectedPosition to -1 when
     * trackedCode is not among the friends, and shows a distance only when that position is 0 or
     * more.
     */
    lateinit var friendsAdapter: FriendOnMapAdapter
    /**
     * The list handed to the adapter. fetchFriends clears this same object and parseFriends fills
     * it in place rather than replacing it, then notifyDataSetChanged tells the adapter.
     * onViewCreated replaces it only before the adapter is created.
     */
    var friends = ArrayList<GetFriend>()
    /**
     * Friend markers drawn by the last moveCameraToLocation. Each call removes and rebuilds them,
     * and parseFriends finds one by its title.
     */
    var friendMarkers = ArrayList<Marker>()

    /**
     * True from onViewCreated until the first own-mode fix, which moves the camera at once instead
     * of waiting out the 5-minute gap.
     */
    var isFirstUpdate = true
    /**
     * Read from the MY_CODE preference in onViewCreated. fetchFriends passes it as getFriends'
     * first argument and, when it is non-null, as the code header.
     */
    var myCode: String? = null
    /**
     * Destination of openDirections and target of updateDistance. It is lateinit, so reading it
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var selectedLocation: Location

    /**
     * Registered in onViewCreated, which runs before the fragment is started, as
     * registerForActivityResult requires. onConnected launches it when the location settings need
     * the user's consent.
     */
    lateinit var resolutionLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * This field, updateRequest and locationCallback are set only in onConnected, and only when a
     * location permission is held. onStop checks locationCallback to know whether they exist.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var updateRequest: LocationRequest

    lateinit var locationCallback: LocationCallback

    /** This fragment's listener for the followed friend's location events. */
    private val friendLocationListener = SocketEventHandler(this)

    /** Set when the friend list's Navigate starts following a friend through startTracking. */
    var friendTracking = false

    /** The last accepted tap of the add-friend button (see ViewClickHandler 13). */
    var startTime = 0L

    // The names the click listeners use for this fragment's context and friend strip adapter.
    val mContext: Context? get() = context
    val adapter get() = friendsAdapter

    /** Follows the friend whose code is in trackedCode: their location events now move the map. */
    fun startTracking() {
        requestFriendLocation()
    }


    /**
     * Inflates the layout, checks each view the binding needs and builds the binding from them. It
     * then publishes this fragment through MyApplication and creates locationClient, all before
     * onViewCreated runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = layoutInflater.inflate(R.layout.fragment_real_time_tracking_home, container, false)

        // Looked up only to check that it exists, like lltypeAndLocation below. A layout without
        // either view fails here with the resource name in the message.
        rootView.findViewById<CardView>(R.id.cvAddFriend)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.cvAddFriend))

        val imgCompass = rootView.findViewById<ImageView>(R.id.imgCompass)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.imgCompass))

        val imgCurrentLocation = rootView.findViewById<ImageView>(R.id.imgCurrentLocation)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.imgCurrentLocation))

        val imgMapType = rootView.findViewById<ImageView>(R.id.imgMapType)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.imgMapType))

        val imgZoneAlert = rootView.findViewById<ImageView>(R.id.imgZoneAlert)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.imgZoneAlert))

        val ivAddFriend = rootView.findViewById<ImageView>(R.id.ivAddFriend)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.ivAddFriend))

        val llDirect = rootView.findViewById<LinearLayout>(R.id.llDirect)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.llDirect))

        rootView.findViewById<LinearLayout>(R.id.lltypeAndLocation)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.lltypeAndLocation))

        val rvFriendsList = rootView.findViewById<RecyclerView>(R.id.rvFriendsList)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.rvFriendsList))

        val tvKiloMeter = rootView.findViewById<TextView>(R.id.tvKiloMeter)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvKiloMeter))

        // Initialize the FragmentRealTimeTrackingHomeBinding class manually
        binding = FragmentRealTimeTrackingHomeBinding(
            rootView as RelativeLayout,
            imgCompass,
            imgCurrentLocation,
            imgMapType,
            imgZoneAlert,
            ivAddFriend,
            llDirect,
            rvFriendsList,
            tvKiloMeter
        )
        // Logs the screen under a fixed name each time the view is created.
        MyApplication.instance.logScreenView("real_time_location_view")
        // Stores this instance in a static field of MyApplication. Each new view overwrites it,
        // and nothing in this class clears it.
        MyApplication.realTimeTrackingFragment = this

        // Created here, before the map exists, because onMapReady and the current-location button
        // read the last location through it.
        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        hostActivity = getActivity()

        return binding.root
    }

    /**
     * Wires everything that needs the view: the async map request, the progress dialog, the
     * friends strip, the settings-resolution launcher and the click listeners. myCode is read here
     * too.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        FirebaseDatabase.getInstance().getReference().child("Users")

        // The map is a child SupportMapFragment in the layout. getMapAsync calls onMapReady once
        // the GoogleMap exists; until then map in the companion keeps whatever value it had.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // The dialog is shown below while a location permission is held (without one no fix comes,
        // see onMapReady) and dismissed by moveCameraToLocation, by the catch in the location
        // callback, by the permission-denied branch and by a cancelled resolution in
        // onActivityResult.
        progressDialog = Dialog(requireContext())
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        progressDialog.setCancelable(false)
        try {
            val window = progressDialog.window
            // A null window makes window!! throw; the catch logs it and the dialog keeps its
            // default background.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireContext()
        apiService = ApiFactory.createFriendService().create(ApiFactory.TrackerApi::class.java)
        // The result of the settings dialog goes to CompassRotationListener(this), not to
        // onActivityResult.
        resolutionLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(), CompassRotationListener(this)
        )

        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
        ) progressDialog.show()

        // This is only a starting value: the first own-mode fix replaces it, because isFirstUpdate
        // is true.
        lastUpdateTime = Timestamp(System.currentTimeMillis())
        // Fresh lists for each view, created before the adapter so that the adapter gets the new
        // friends list.
        friends = ArrayList<GetFriend>()
        friendMarkers = ArrayList<Marker>()

        friendsAdapter = FriendOnMapAdapter(requireContext(), friends, FriendItemListener(this))
        // A horizontal strip of friends under the map.
        binding.rvFriendsList.setLayoutManager(
            LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL, false
            )
        )
        binding.rvFriendsList.setAdapter(friendsAdapter)
        // Reset so that a recreated view recentres on its first own-mode fix.
        isFirstUpdate = true
        LocationPrefs.fromContext(context).prefs
            .getString("ENTERED_CODE", "")
        myCode = LocationPrefs.fromContext(context).prefs
            .getString("MY_CODE", "")


        // Keeps the target and zoom but sets tilt and bearing to 0 (CameraPosition takes target,
        // zoom, tilt, bearing). The camera-move listener from onMapReady then turns imgCompass
        // back upright.
        binding.imgCompass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                map!!.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            map!!.cameraPosition.target, map!!.cameraPosition.zoom, 0f,
                            0f
                        )
                    )
                )
            }
        })
        // Switches to own mode before reading the last location, so moveCameraToLocation draws the
        // own marker and the 500 m circle. When no location is cached the result is null and the
        // map stays as it was.
        binding.imgCurrentLocation.setOnClickListener(
            View.OnClickListener { view: View? ->
                MyApplication.instance.trackedCode = myCode
                // Below API 23 location permission is granted at install time, so no runtime check
                // is needed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    locationClient.lastLocation.addOnSuccessListener { location ->
                        if (location != null) {
                            myLatLng = LatLng(location.latitude, location.longitude)
                            moveCameraToLocation(myLatLng)
                        }
                    }
                } else if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    locationClient.lastLocation.addOnSuccessListener { location ->
                        if (location != null) {
                            myLatLng = LatLng(location.latitude, location.longitude)
                            moveCameraToLocation(myLatLng)
                        }
                    }
                } else {
                    // Reached when fine permission is missing, even if coarse is held. The request
                    // goes through the activity, so its result arrives at the activity's
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf("android.permission.ACCESS_FINE_LOCATION"), 100
                    )
                    // No fix will come while the permission is missing, and the dialog cannot be
                    // cancelled, so it is closed here.
                    progressDialog.dismiss()
                }
            })
        binding.ivAddFriend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The add-friend icon is the shared element. Its transition name comes from a
                // string resource, and the started activity must use the same name for the views
                // to be matched.
                val activityOptions = ActivityOptions.makeSceneTransitionAnimation(requireActivity(),
                    android.util.Pair.create(
                        binding.ivAddFriend as View,
                        getString(R.string.animation_shared_add_friend_anim)
                    )
                )
                startActivity(Intent(requireContext(), CreateNewAccountActivity::class.java), activityOptions.toBundle())
                }
        })
        // These three buttons cast the host to RealTimeLocationActivity, so under a different host
        // the tap throws ClassCastException.
        binding.imgMapType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity as RealTimeLocationActivity).showMapType()
            }
        })
        binding.imgZoneAlert.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity as RealTimeLocationActivity).showZoneAlert()
            }
        })
        binding.llDirect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity as RealTimeLocationActivity).showDirectionFragment()
            }
        })
    }

    /**
     * Runs once apiClient from onMapReady connects. It starts continuous fused updates every 10 s
     * (at most every 5 s), then checks the device location settings and asks the user through
     * resolutionLauncher when they need changing.
     */
    override fun onConnected(bundle: Bundle?) {
        locationRequest = LocationRequest()
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 1000
        // The connection can complete after the fragment has left its activity. Without isAdded,
        // requireActivity below would throw IllegalStateException.
        if (this.isAdded && hostActivity != null) {
            Log.d("TAG", "onConnected: activity != null")
            // The permission is checked again because requestLocationUpdates needs it at call
            // time, and it may have been revoked since onMapReady.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    "android.permission.ACCESS_FINE_LOCATION"
                ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
                // Request location updates
                updateRequest = LocationRequest.Builder(10000L) // every 10 sec
                    .setMinUpdateIntervalMillis(5000L) // fastest interval 5 sec
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .build()


                // Fixes come on the main looper in batches, and each location is handled in turn.
                // Friend mode redraws the own marker and rebinds the socket listener without
                // moving the camera. Own mode moves the camera on the first fix, then only when 5
                // minutes have passed since the last move.
                locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        for (location in locationResult.locations) {
                            try {
                                if (MyApplication.instance.trackedCode != myCode) {
                                    myLatLng = LatLng(location.latitude, location.longitude)
                                    addSafeZone(myLatLng)
                                    requestFriendLocation()
                                } else {
                                    myLatLng = LatLng(location.latitude, location.longitude)
                                    val currentTime = Timestamp(System.currentTimeMillis())
                                    if (isFirstUpdate) {
                                        Log.e("TIME", "onLocationChanged: isFirstTime call")
                                        isFirstUpdate = false
                                        lastUpdateTime = currentTime
                                        moveCameraToLocation(myLatLng)
                                    } else {
                                        val timeDifference =
                                            currentTime.time - lastUpdateTime.time
                                        // 5 * 60 * 1000 = 300 000 ms. After a move at t0, a fix at
                                        // t0 + 10 s (difference 10 000) is skipped. The next fix
                                        // 300 000 ms or more after t0 moves the camera and becomes
                                        // the new lastUpdateTime.
                                        if (timeDifference >= 5 * 60 * 1000) { // 5 minutes in milliseconds
                                            Log.e("TIME", "1 min: call")
                                            lastUpdateTime = currentTime
                                            moveCameraToLocation(myLatLng)
                                        } else {
                                            Log.e("TIME", "1 min: not call")
                                        }
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                progressDialog.dismiss()
                            }
                        }
                    }
                }
                // Continuous updates
                fusedLocationClient.requestLocationUpdates(
                    updateRequest,
                    locationCallback,
                    Looper.getMainLooper()
                )

                // Handle location settings (GPS prompt)
                val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                // Marks location as required, which changes how the settings dialog below is
                // presented.
                builder.setAlwaysShow(true)

                val client = LocationServices.getSettingsClient(requireActivity())
                val task = client.checkLocationSettings(builder.build())
                task.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse?> {
                    override fun onComplete(task: Task<LocationSettingsResponse?>) {
                        try {
                            // getResult rethrows a failure as ApiException. On success nothing
                            // more is needed, because updates were already requested above.
                            val response = task.getResult(
                                ApiException::class.java
                            )
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                        } catch (exception: ApiException) {
                            // Only RESOLUTION_REQUIRED is acted on, by asking the user to change
                            // settings. Every other code, including SETTINGS_CHANGE_UNAVAILABLE,
                            // leaves the requested updates in place and shows no message.
                            when (exception.statusCode) {
                                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                                    // Cast to a resolvable exception.
                                    val resolvable =
                                        exception as ResolvableApiException
                                    // Show the settings dialog; the result comes back to resolutionLauncher.
                                    resolutionLauncher.launch(
                                        IntentSenderRequest.Builder(resolvable.resolution)
                                            .build()
                                    )
                                } catch (e: IntentSender.SendIntentException) {
                                    // Ignore the error.
                                } catch (e: ClassCastException) {
                                    // Ignore, should be an impossible error.
                                }

                                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {}
                                else -> {}
                            }
                        }
                    }
                })
            }
        } else {
            Log.d("TAG", "onConnected: activity == null")
        }
    }

    /**
     * Renders the ic_explore_active drawable into a bitmap of its intrinsic size. With defaultOne
     * true the drawable keeps its own colour. With false it is tinted a random opaque colour, each
     * channel drawn from 0..255 because nextInt(256) excludes 256. moveCameraToLocation asks for a
     * new colour for every friend marker on every call, so friend colours change between redraws.
     * It returns null only when the drawable cannot be loaded.
     */
    fun createIcon(defaultOne: Boolean): Bitmap? {
        val vectorDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_explore_active)

        return if (vectorDrawable != null) {
            if (!defaultOne) {
                val r: Random = Random()
                val red: Int = r.nextInt(256)
                val green: Int = r.nextInt(256)
                val blue: Int = r.nextInt(256)

                vectorDrawable.setTint(Color.argb(255, red, green, blue))
            }
            vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight
            )
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            bitmap
        } else {
            null
        }
    }

    /**
     * Empties friends at once, then asks the server for the friend list asynchronously;
     * parseFriends refills the list when the response arrives. On Android, Retrofit runs these
     * callbacks on the main thread, which the binding updates inside them need.
     */
    fun fetchFriends() {
        friends.clear()
        try {
            val code = myCode
            // The Authorization and code headers are sent only when myCode is non-null; otherwise
            // getFriends gets null headers.
            val headers = if (code != null) {
                mapOf(
                    Pair(
                        "Authorization",
                        LocationPrefs.fromContext(requireContext()).prefs.getString("AUTH_TOKEN", "")
                    ), Pair(
                        "code", code
                    )
                )
            } else {
                null
            }
            val call = apiService.getFriends(myCode, headers)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.e(
                        "RetrofitResponce",
                        "error" + Gson().toJson(response.errorBody())
                    )
                    Log.e(
                        "RetrofitResponce",
                        Gson().toJson(response.body())
                    )
                    // A null body hides the strip even for a successful call. parseFriends later
                    // sets the visibility again from the parsed count.
                    if (response.body() == null) {
                        binding.rvFriendsList.visibility = View.GONE
                    } else {
                        binding.rvFriendsList.visibility = View.VISIBLE
                    }
                    // Only 2xx responses are parsed. The Gson tree is turned back into text and
                    // then into an org.json JSONObject, because parseFriends reads org.json types.
                    if (response.isSuccessful) {
                        try {
                            val responseData =
                                JSONObject(
                                    Gson().toJson(
                                        response.body()
                                    )
                                )
                            Log.e("RetrofitResponce    ", "error  ssaa $responseData")
                            parseFriends(responseData)
                        } catch (e: java.lang.Exception) {
                            // A JSONException from parseFriends, such as a missing required key,
                            // is logged here and ends the parse at that entry.
                            Log.e("RetrofitResponce", "onResponse: " + e.message)
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e("RetrofitResponce", t.message.toString())
                }
            })
        } catch (e: java.lang.Exception) {
            // An exception while building the call, such as requireContext on a detached fragment,
            // is logged, and no request is made.
            Log.e("RetrofitResponce", "getFriend: " + e.message)
        }
    }

    /**
     * Called from startTracking and from every friend-mode fix. It emits nothing itself; it only
     * keeps friendLocationListener bound once to "friendlocation".
     */
    fun requestFriendLocation() {
        Log.d("TAG", "getFriendLocation: call" + MyApplication.instance.trackedCode)
        val socket = MyApplication.instance.socketRepository.mSocket as Socket
        // Called again on each fix of mine: the one listener of this fragment is put back, not added again.
        socket.off("friendlocation", friendLocationListener)
        socket.on("friendlocation", friendLocationListener)
    }

    /**
     * Reverse-geocodes to the first address line of the best match, blocking the calling thread
     * until the lookup ends. Returns "" when the lookup throws (for example an IOException with no
     * network) and null when nothing matches. Callers use the result as a marker title or snippet.
     */
    fun getAddress(lat: Double, lng: Double): String? {
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        try {
            val listAddress = geocoder.getFromLocation(lat, lng, 1)
            if (listAddress != null && listAddress.isNotEmpty()) {
                return listAddress[0].getAddressLine(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return null
    }

    /**
     * Turns the "friends" array into GetFriend items, then sets the strip's visibility, the
     * selection and the distance label. friendCode, friendName, firebaseToken, isTracking and
     * myTracking are required: getString and getBoolean throw JSONException when one is missing.
     * lastMessage, sendBySender, nickName and currentLocation are optional.
     */
    fun parseFriends(responseData: JSONObject) {
        val jsonArray = responseData.getJSONArray("friends")
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val friendCode = jsonObject.getString("friendCode")
            var lastMessage: String? = ""
            if (jsonObject.has("lastMessage")) {
                lastMessage = jsonObject.getString("lastMessage")
            }
            // Messages sent by this user are attributed to the own code
            val userCode = if (jsonObject.has("sendBySender") &&
                jsonObject.getBoolean("sendBySender")
            ) myCode else friendCode
            Log.e("RetrofitResponce", "setAdapter: $lastMessage")

            val friend = GetFriend(
                friendCode, jsonObject.getString("friendName"), jsonObject.getString("firebaseToken"),
                jsonObject.getBoolean("isTracking"), jsonObject.getBoolean("myTracking"),
                lastMessage!!, userCode!!, ""
            )

            if (jsonObject.has("nickName")) {
                friend.nickName = jsonObject.getString("nickName")
            } else {
                friend.nickName = null
            }
            // Handle currentLocation object
            if (jsonObject.has("currentLocation")) {
                val locationObject = jsonObject.getJSONObject("currentLocation")
                val latitude = locationObject.getDouble("latitude")
                val longitude = locationObject.getDouble("longitude")
                friend.currentLocation = CurrentLocation(
                    latitude,
                    longitude
                )
            } else {
                friend.currentLocation = null
            }
            friends.add(friend)
        }

        // Set from the parsed count, this overrides the null-body check in fetchFriends.
        if (friends.isEmpty()) {
            binding.rvFriendsList.visibility = View.GONE
        } else {
            binding.rvFriendsList.visibility = View.VISIBLE
        }
        // In friend mode the selection follows trackedCode. For example, friends A, B, C with
        // trackedCode equal to B's code give selectedPosition 1, while a code not in the list
        // gives -1 and no distance. In own mode selectedPosition keeps its earlier value.
        if (MyApplication.instance.trackedCode != myCode && !friends.isEmpty()) {
            var index = -1
            for (i in friends.indices) {
                if (friends[i].friendCode == MyApplication.instance.trackedCode) {
                    index = i
                    break
                }
            }
            friendsAdapter.selectedPosition = index
        }
        friendsAdapter.notifyDataSetChanged()
        // With a selected friend, show the distance to them and update their marker title
        if (friendsAdapter.selectedPosition >= 0) {
            val location = Location("")
            location.latitude = myLatLng.latitude
            location.longitude = myLatLng.longitude
            val location1 = Location("")
            location1.latitude = friends[friendsAdapter.selectedPosition].currentLocation!!.latitude
            location1.longitude = friends[friendsAdapter.selectedPosition].currentLocation!!.longitude
            // distanceTo gives metres; dividing by 1000 gives kilometres, and "#.###" keeps at
            // most three decimals. So 2500 m shows "2.5 km" and 1234 m shows "1.234 km".
            val distance = (location.distanceTo(location1) / 1000).toDouble()
            val df = DecimalFormat("#.###")
            binding.tvKiloMeter.text = df.format(distance).toString() + " km"

            // In friend mode this writes back the same code. When the block is reached in own mode
            // with a selection left from earlier, it switches trackedCode to that friend.
            MyApplication.instance.trackedCode = friends[friendsAdapter.selectedPosition].friendCode
            if (!friendMarkers.isEmpty()) {
                val selected = friends[friendsAdapter.selectedPosition]
                // A friend marker carries nothing but its title to identify it, so it is matched
                // on the nickname or name it was drawn with.
                val marker = friendMarkers.firstOrNull { it.title == (selected.nickName ?: selected.friendName) }
                marker?.title =
                    if (friends[friendsAdapter.selectedPosition].nickName != null) friends[friendsAdapter.selectedPosition].nickName
                    else friends[friendsAdapter.selectedPosition].friendName
            }
        }
    }

    /**
     * Stores the map in the companion and applies the saved map type and UI settings. With a
     * location permission it marks the last known position and connects apiClient, which leads to
     * onConnected. It ends by keeping imgCompass in step with the camera bearing.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The MAP_TYPE values "satellite", "terrain" and "hybrid" pick those map types. Any other
        // value, including the "default" used when the key is absent, gives the normal map.
        if (LocationPrefs.fromContext(context).prefs.getString(
                "MAP_TYPE",
                "default"
            ) == "satellite"
        ) {
            map!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } else if (LocationPrefs.fromContext(context).prefs.getString(
                "MAP_TYPE",
                "default"
            ) == "terrain"
        ) {
            map!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
        } else if (LocationPrefs.fromContext(context).prefs.getString(
                "MAP_TYPE",
                "default"
            ) == "hybrid"
        ) {
            map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        } else {
            map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        }
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.uiSettings.isZoomControlsEnabled = true
        // The built-in compass is off because imgCompass shows the bearing instead (see the
        // camera-move listener below).
        googleMap.uiSettings.isCompassEnabled = false
        googleMap.uiSettings.isZoomGesturesEnabled = true

        // Without either location permission this returns before the last-location marker and
        // apiClient are set up, so onConnected and continuous updates never start (and
        // onViewCreated shows no progress dialog waiting for a fix). No fix will free the tabs
        // either (see moveCameraToLocation), so they are freed here.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                "android.permission.ACCESS_FINE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                requireContext(),
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            (hostActivity as RealTimeLocationActivity).isSelectedFlag = false
            return
        }
        // The local myLatLng hides the field, so this fix leaves hasMyLatLng false. When this is
        // the first addSafeZone call, it also decides where the 500 m circle sits.
        locationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                val myLatLng = LatLng(location.latitude, location.longitude)
                addSafeZone(myLatLng)
            }
        }
        // The client is created only when a host activity is present. Its connection callback is
        // onConnected, and failures go to the empty onConnectionFailed.
        if (hostActivity != null) {
            apiClient = GoogleApiClient.Builder(requireActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()
            apiClient!!.connect()
        }
        map!!.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
            override fun onCameraMove() {
                // The icon turns opposite to the bearing: a camera bearing of 90 degrees rotates
                // it to -90, so it keeps pointing north on screen.
                binding.imgCompass.rotation = map!!.cameraPosition.bearing * -1
            }
        })
    }

    /**
     * Removes the SELECTED_USER_CODE preference and disconnects apiClient if it is connected. The
     * continuous fused updates have already been removed in onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("TAG", "onDestroy: call")
        LocationPrefs.fromContext(context).prefs.edit().remove("SELECTED_USER_CODE")
            .apply()
        if (apiClient != null) {
            if (apiClient!!.isConnected) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient!!, this)
                apiClient!!.disconnect()
            }
        }
    }

    /**
     * Required by the LocationListener interface; fixes are handled by locationCallback in
     * onConnected instead.
     */
    override fun onLocationChanged(location: Location) {
    }

    /**
     * Refreshes the friend list on every resume, but only when online. The active network must be
     * Wi-Fi with internet and validated, or cellular. A Wi-Fi network that is not validated
     * returns without a fetch and without trying the cellular check.
     */
    override fun onResume() {
        super.onResume()
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val n = cm!!.activeNetwork
        var isOnline = false
        if (n != null) {
            val nc = cm.getNetworkCapabilities(n)
            //It will check for both wifi and cellular network
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                val cm2 =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val n2 = cm2.activeNetwork ?: return
                val nc2 = cm2.getNetworkCapabilities(n2) ?: return
                if (nc2.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && nc2.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && nc2.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    isOnline = true
                }
                if (isOnline) {
                    fetchFriends()
                }
                return
            }
        }
        // Reached when there is no active network or it is not Wi-Fi. Only a cellular transport
        // triggers the fetch here, and it is not checked for validation.
        val cm2 =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val n2 = cm2.activeNetwork
        val nc2 = cm2.getNetworkCapabilities(n2)
        if (nc2 != null && nc2.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) fetchFriends()
    }

    override fun onConnectionSuspended(i: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * For a RESOLUTION_REQUIRED status it starts the settings resolution on the activity with code
     * 100, so the result goes to the activity's onActivityResult. Other statuses are ignored.
     */
    override fun onResult(result: Result) {
        val status = result.status
        if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                if (hostActivity != null) status.startResolutionForResult(
                    requireActivity(),
                    100
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Redraws the main marker, centres the camera at zoom 14 and redraws the friend markers. In
     * own mode the marker is titled with the address; in friend mode it takes the followed
     * friend's nickname or name, with the address as snippet. It also ends the loading state by
     * dismissing the dialog and clearing isSelectedFlag. Each call geocodes once for myLatLng and
     * once per drawn friend, so three tracking friends with locations mean four lookups.
     */
    fun moveCameraToLocation(myLatLng: LatLng) {
        // myMarker lives in the companion, so this removes the marker of whichever instance drew
        // last.
        if (myMarker != null) {
            myMarker!!.remove()
        }
        val addressMess = getAddress(myLatLng.latitude, myLatLng.longitude)
        val drawable = createIcon(true)
        if (MyApplication.instance.trackedCode == myCode) {
            val markerOptions = MarkerOptions().position(myLatLng).title(addressMess)
                .draggable(false).icon(BitmapDescriptorFactory.fromBitmap(drawable!!))
            myMarker = map!!.addMarker(markerOptions)
        } else if (!friends.isEmpty()) {
            // In friend mode with an empty friend list no marker is drawn, though the old one was
            // removed above.
            var selectedFriendIndex = -1
            for (i in friends.indices) {
                if (friends[i].friendCode == MyApplication.instance.trackedCode) {
                    selectedFriendIndex = i
                    break
                }
            }

            val title =
                if (friends[selectedFriendIndex].nickName != null) friends[selectedFriendIndex].nickName
                else friends[selectedFriendIndex].friendName
            val markerOptions = MarkerOptions().position(myLatLng).title(title)
                .snippet(addressMess)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(drawable!!)) // Set the custom marker icon
            myMarker = map!!.addMarker(markerOptions)
        }
        myMarker?.showInfoWindow()

        // A bounds of one point has that point as its centre, so the camera goes to myLatLng
        // itself.
        val builder = LatLngBounds.Builder()
        builder.include(myLatLng)
        val bounds = builder.build()
        progressDialog.dismiss()
        (hostActivity as RealTimeLocationActivity).isSelectedFlag = false
        val circleOptions = CircleOptions()
            .center(myLatLng)
            .radius(500.0) // In metres
            .strokeWidth(2.0f)
            .strokeColor(Color.GREEN)
            .fillColor(requireActivity().getColor(R.color.color_safe_zone))
        // The 500 m circle is drawn only in own mode, in place of the one the last call drew.
        if (MyApplication.instance.trackedCode == myCode) {
            myCircle?.remove()
            myCircle = map!!.addCircle(circleOptions)
        }
        val center = bounds.center
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 14f)
        map!!.animateCamera(cameraUpdate)

        // drawAllMarkersFriendsLocation
        if (!friends.isEmpty()) {
            // Draws friends that are tracking and have a known location, in place of the markers
            // the last call drew.
            friendMarkers.forEach { it.remove() }
            friendMarkers.clear()
            for (i in friends.indices) {
                val friend = friends[i]
                // Friends without isTracking, or without a currentLocation, get no marker.
                if (friend.isTracking && friend.currentLocation != null) {
                    val markerLatLng = LatLng(friend.currentLocation!!.latitude, friend.currentLocation!!.longitude)
                    val markerAddress = getAddress(friend.currentLocation!!.latitude, friend.currentLocation!!.longitude)
                    val markerDrawable = createIcon(false)
                    val markerTitle = if (friend.nickName != null) friend.nickName!! else friend.friendName
                    val marker =
                        map!!.addMarker(
                            MarkerOptions().position(markerLatLng)
                                .title(markerTitle)
                                .snippet(markerAddress).draggable(false)
                                .icon(if (markerDrawable != null) BitmapDescriptorFactory.fromBitmap(markerDrawable) else null)
                        )
                    if (marker != null) {
                        friendMarkers.add(marker)
                    }
                }
            }
        }
    }

    /**
     * Replaces the own-position marker on every call. The 500 m circle is added only once per
     * fragment instance, centred on the first position it was given.
     */
    fun addSafeZone(myLatLng: LatLng) {
        val drawable = createIcon(true)
        val address = getAddress(myLatLng.latitude, myLatLng.longitude)
        val markerOptions =
            MarkerOptions().position(myLatLng).title(address).draggable(false)
        // safeZoneMarker is separate from myMarker, so both can be on the map at once.
        safeZoneMarker?.remove()
        safeZoneMarker = map!!.addMarker(
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawable!!))
        )
        if (safeZoneOptions == null) {
            safeZoneOptions = CircleOptions()
                .center(myLatLng)
                .radius(500.0) // In metres
                .strokeWidth(2.0f)
                .strokeColor(Color.GREEN)
                .fillColor(requireActivity().getColor(R.color.color_safe_zone))

            map!!.addCircle(safeZoneOptions!!)
        }
    }


    /**
     * Resets the socket user, returns the mode to own and clears the distance label, so the next
     * start is in own mode. It then stops continuous updates.
     */
    override fun onStop() {
        super.onStop()
        MyApplication.instance.socketRepository.resetUser(requireContext())
        MyApplication.instance.trackedCode = myCode
        binding.tvKiloMeter.text = ""
        // Updates were only requested when onConnected found a location permission.
        if (::locationCallback.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Opens a directions URL from myLatLng to selectedLocation in any app that handles
     * ACTION_VIEW, or shows a toast when no app does. It returns at once before the first own fix.
     * The dialog is shown and dismissed within this one call.
     */
    fun openDirections() {
        if (!hasMyLatLng) return
        progressDialog.show()
        val latitude = myLatLng.latitude
        val longitude = myLatLng.longitude
        val destLatitude = selectedLocation.latitude
        val destLongitude = selectedLocation.longitude

        val uri = Uri.parse(
            "https://www.google.com/maps/dir/?api=1&origin=$latitude,$longitude&destination=$destLatitude,$destLongitude"
        )

        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(hostActivity, "Please Install the Google Map", Toast.LENGTH_SHORT).show()
        }
        progressDialog.dismiss()
    }

    fun updateDistance() {
        // The distance is only shown in friend mode and once a fix of mine has come in. Otherwise
        // the text keeps its previous value.
        if (MyApplication.instance.trackedCode != myCode && hasMyLatLng) {
            val location = Location("")
            location.latitude = myLatLng.latitude
            location.longitude = myLatLng.longitude
            // Example: 2345.6 m becomes 2.3456 km, which "#.###" shows as "2.346 km".
            val distance = (location.distanceTo(selectedLocation) / 1000).toDouble()
            val df = DecimalFormat("#.###")
            binding.tvKiloMeter.text = df.format(distance).toString() + " km"
        }
    }

    /**
     * Code 100 also tags the permission request of the current-location button, but permission
     * results never arrive through onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            // Declining the location settings dialog closes the host activity.
            if (resultCode == Activity.RESULT_CANCELED) {
                progressDialog.dismiss()
                requireActivity().finish()
            }
        }
    }

    /**
     * Static fields: map and myMarker outlive the view and are shared by every instance. Each
     * onMapReady overwrites map, and moveCameraToLocation replaces myMarker.
     */
    companion object {
        @JvmField
        var map: GoogleMap? = null

        @JvmField
        var myMarker: Marker? = null
    }
}

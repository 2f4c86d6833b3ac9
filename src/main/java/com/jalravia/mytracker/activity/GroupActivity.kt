/*
 * Shows one group's members on a map and in a horizontal list. onCreate binds the layout by hand,
 * decodes the group from the CIRCLE extra, and builds the member adapter over an empty list. It
 * then shows the progress dialog and enqueues the group-member request, with GroupMembersCallback
 * built on this activity. The map arrives later through onMapReady, which stores it in googleMap,
 * map and the application object and applies the saved map type. The activity registers itself as
 * MyApplication.groupActivity, and the alias properties expose its fields under the names the
 * member listeners read.
 */
package com.jalravia.mytracker.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.ApiFactory
import binding.CircleBinding
import app.callback.GroupMembersCallback
import app.callback.MemberActionHandler
import app.callback.NoOpClickListener
import app.clicks.ActionClickListener
import app.clicks.ClickDispatcher
import app.clicks.ClickHandler
import app.location.LocationPrefs
import adapters.CircleMemberAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.GetAllGroup
import com.jalravia.mytracker.model.MemberModel
import com.google.firebase.database.FirebaseDatabase
import java.sql.Timestamp
import java.util.ArrayList
import java.util.LinkedHashMap
import base.BaseActivity

/**
 * The activity is its own map callback, passed to getMapAsync in onCreate.
 */
class GroupActivity : BaseActivity(), OnMapReadyCallback {
    private lateinit var binding: CircleBinding
    /**
     * This is the same list object handed to CircleMemberAdapter in onCreate; it is lateinit, so
     * reading it before onCreate throws.
     */
    lateinit var memberList: ArrayList<MemberModel>
    lateinit var memberAdapter: CircleMemberAdapter
    lateinit var progressDialog: Dialog
    /**
     * Markers keyed by string; LinkedHashMap keeps insertion order, so iteration follows the order
     * entries were added.
     */
    val markers = LinkedHashMap<String, Marker>()
    /**
     * One builder serves the whole activity, so every include widens the same bounds; build throws
     * IllegalStateException if no point has been included.
     */
    val boundsBuilder = LatLngBounds.Builder()
    /**
     * Null until onMapReady runs, so any use before the map is ready must allow for null.
     */
    var googleMap: GoogleMap? = null

    /** The same map under the name the map-type dialog reads. */
    @JvmField
    var map: GoogleMap? = null
    lateinit var circle: GetAllGroup
    lateinit var myCode: String
    /**
     * Starts true and is read and written through the firstTime property.
     */
    var autoCenter = true
    /**
     * Because it is lateinit, the timeStamp getter checks isInitialized and returns null instead
     * of throwing before the first assignment.
     */
    private lateinit var timestamp: Timestamp
    lateinit var alertDialog: Dialog

    // The names the member listeners use for the fields above: the loading dialog, the member
    // adapter, the remove-member confirm dialog, "centre on the next location" and the time of
    // the last camera move.
    val dialog: Dialog get() = progressDialog
    val adapter: CircleMemberAdapter get() = memberAdapter
    val deleteDialog: Dialog get() = alertDialog
    var firstTime: Boolean
        get() = autoCenter
        set(value) { autoCenter = value }
    /**
     * Returns null until first set; the setter ignores null, so once set the value can be replaced
     * but never cleared.
     */
    var timeStamp: Timestamp?
        get() = if (::timestamp.isInitialized) timestamp else null
        set(value) { if (value != null) timestamp = value }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * After the default back handling, the shared socket repository is told to reset the user for
     * this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MyApplication.instance.socketRepository.resetUser(this@GroupActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and without attaching, then bound below before setContentView.
        val rootView = layoutInflater.inflate(R.layout.activity_circle, null, false)
        // Bind the layout's views; a missing view is reported by the id of the first one not found
        var missingId = R.id.fabAddMember
        // The run block returns null through the bind label at the first view not found. missingId
        // is updated just before each lookup, so the exception names exactly that view. Views that
        // are checked but not kept, such as llMemberContainer, llToolbar and textViewNoFound, must
        // still exist.
        binding = run bind@{
            val fabAddMember = ViewBindings.findChildViewById(rootView, R.id.fabAddMember) as ImageView? ?: return@bind null
            missingId = R.id.imgCompass
            val imgCompass = ViewBindings.findChildViewById(rootView, R.id.imgCompass) as ImageView? ?: return@bind null
            missingId = R.id.imgCurrentLocation
            val imgCurrentLocation = ViewBindings.findChildViewById(rootView, R.id.imgCurrentLocation) as ImageView? ?: return@bind null
            missingId = R.id.imgMapType
            val imgMapType = ViewBindings.findChildViewById(rootView, R.id.imgMapType) as ImageView? ?: return@bind null
            missingId = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack) as AppCompatImageView? ?: return@bind null
            // This cast throws ClassCastException if the layout root is not a RelativeLayout.
            val rootLayout = rootView as RelativeLayout
            missingId = R.id.llMemberContainer
            ViewBindings.findChildViewById(rootView, R.id.llMemberContainer) as LinearLayout? ?: return@bind null
            missingId = R.id.llToolbar
            ViewBindings.findChildViewById(rootView, R.id.llToolbar) as RelativeLayout? ?: return@bind null
            missingId = R.id.recyclerview
            val recyclerview = ViewBindings.findChildViewById(rootView, R.id.recyclerview) as RecyclerView? ?: return@bind null
            missingId = R.id.textViewNoFound
            ViewBindings.findChildViewById(rootView, R.id.textViewNoFound) as TextView? ?: return@bind null
            missingId = R.id.tvToolbarTitle
            val tvToolbarTitle = ViewBindings.findChildViewById(rootView, R.id.tvToolbarTitle) as AppCompatTextView? ?: return@bind null
            CircleBinding(rootLayout, fabAddMember, imgCompass, imgCurrentLocation, imgMapType, ivBack, recyclerview, tvToolbarTitle)
        } ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
        setContentView(rootView)
        // Published as a static reference so code outside this activity can reach its fields.
        MyApplication.groupActivity = this

        progressDialog = Dialog(this@GroupActivity)
        progressDialog.setContentView(R.layout.dialog_custom_progress)
        // The background is transparent, so only the custom progress layout is drawn.
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        myCode = LocationPrefs.fromContext(this).sharedPreferences.getString("MY_CODE", "")!!

        // The cast throws if R.id.map is absent or is not a SupportMapFragment. The map is
        // delivered later to onMapReady, so googleMap stays null for the rest of onCreate.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this@GroupActivity)

        FirebaseDatabase.getInstance().getReference().child("Circle")
        FirebaseDatabase.getInstance().getReference().child("Users")

        val strCircle = intent.getStringExtra("CIRCLE")

        val gson = Gson()
        // The group arrives as a JSON string in the CIRCLE extra and is decoded into GetAllGroup
        // by Gson.
        circle = gson.fromJson(strCircle, GetAllGroup::class.java)

        binding.tvToolbarTitle.setText(circle.groupName)

        binding.recyclerview.layoutManager =
            LinearLayoutManager(this@GroupActivity, LinearLayoutManager.HORIZONTAL, false)
        memberList = ArrayList()
        val adminCode = circle.adminCode
        val code = circle.code
        val memberRemoveListener = MemberActionHandler(this@GroupActivity)
        // The adapter receives the group's admin code and code, plus a MemberActionHandler bound
        // to this activity.
        memberAdapter = CircleMemberAdapter(this@GroupActivity, memberList, adminCode, code, memberRemoveListener)
        binding.recyclerview.adapter = memberAdapter

        // The catch below dismisses this dialog only when building or enqueueing the call throws
        // at once; the response itself arrives later in GroupMembersCallback.
        progressDialog.show()
        val retrofitClient = ApiFactory.createGroupService().create(ApiFactory.TrackerApi::class.java)
        try {
            val requestBody = JsonObject()
            // The body has the single property groupCode, for example {"groupCode":"<the group's
            // code>"}.
            requestBody.addProperty("groupCode", circle.code)
            Log.e("RetrofitResponce", "getGroupMember: $requestBody")
            // Headers carry the saved AUTH_TOKEN, which is empty when none was saved, and this
            // user's code as "code".
            retrofitClient.getInfo(requestBody ,
                mapOf("Authorization" to LocationPrefs.fromContext(this).sharedPreferences.getString("AUTH_TOKEN", ""),
                    "code" to myCode)).enqueue(GroupMembersCallback(this))
        }catch (e: Exception){
            progressDialog.dismiss()
            Log.e("RetrofitResponce", "getGroupMember: $e")
        }

        binding.ivBack.setOnClickListener(ClickHandler(this@GroupActivity, 3))
        binding.fabAddMember.setOnClickListener(ClickDispatcher(this@GroupActivity, 5))
        binding.imgMapType.setOnClickListener(ActionClickListener(this@GroupActivity, 5))
        binding.imgCompass.setOnClickListener(NoOpClickListener(0))


    }

    /**
     * Both googleMap and map are set to the same instance, so code reading either name sees the
     * ready map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        map = googleMap
        // The member-location updates move this map.
        MyApplication.instance.mgoogleMap = googleMap
        // Set the map type
        val mapType = LocationPrefs.fromContext(this).sharedPreferences.getString("MAP_TYPE", "default")
        // Any MAP_TYPE value other than the three listed, including the default "default", gives
        // MAP_TYPE_NORMAL; for example, "terrain" gives MAP_TYPE_TERRAIN.
        this.googleMap?.mapType = when (mapType) {
            "satellite" -> GoogleMap.MAP_TYPE_SATELLITE
            "terrain" -> GoogleMap.MAP_TYPE_TERRAIN
            "hybrid" -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }

        // Set UI settings
        googleMap.uiSettings.apply {
            isMyLocationButtonEnabled = true
            isZoomControlsEnabled = true
            // The map's built-in compass is turned off; the layout has its own imgCompass view.
            isCompassEnabled = false
            isZoomGesturesEnabled = true
        }

        this.googleMap!!.setOnCameraMoveListener {
        }
    }

}

/*
 * Shows the user's saved zones in a RecyclerView, loaded from a tracker API with the stored user
 * code and auth token. onCreateView binds the views and builds the dialog, api, list and adapter,
 * then calls updateNetworkState. That method runs fetchZones only on a Wi-Fi or cellular network
 * and otherwise shows the left panel. populateZones turns a JSON reply into ZoneAlertModel entries
 * in the shared zoneList. sendZoneNotification sends an enable or disable request for one zone and
 * hands the result to ZoneNotificationCallback. zoneList, adapter, api, userCode and
 * progressDialog are shared by these paths.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.ZoneAlertModel
import org.json.JSONObject
import app.api.ApiFactory
import app.binding.FragmentZoneAlertBinding
import app.callback.ViewClickHandler
import app.click.ViewClickListener
import app.location.LocationPrefs
import adapters.ZoneAlertAdapter
import androidx.viewbinding.ViewBindings
import com.google.firebase.database.FirebaseDatabase

/**
 * Holds the zone list screen. onCreateView registers this instance as MyApplication.zoneAlertFragment and
 * sets up every field the fetch and notification paths dereference with !!.
 */
class ZoneAlertFragment : Fragment() {
    /**
     * Holds the same list instance handed to the adapter, so appending here and calling
     * notifyDataSetChanged is enough to redraw the RecyclerView.
     */
    var zoneList: ArrayList<ZoneAlertModel>? = null
    var adapter: ZoneAlertAdapter? = null
    /**
     * Assigned only once all six view lookups in onCreateView succeed; any access before that
     * throws an uninitialized-property exception.
     */
    lateinit var binding: FragmentZoneAlertBinding
    var api: ApiFactory.TrackerApi? = null
    /**
     * Read from the MY_CODE preference. It is sent both as the request body's code and as the code
     * header.
     */
    var userCode: String? = null
    var geofencingClient: GeofencingClient? = null
    var progressDialog: Dialog? = null

    /**
     * Each call replaces progressDialog with a new non-cancelable dialog, so sendZoneNotification
     * shows a fresh dialog rather than the one built in onCreateView.
     */
    fun createProgressDialog() {
        progressDialog = Dialog(this.requireContext())
        progressDialog!!.setContentView(R.layout.dialog_custom_progress);
        progressDialog!!.setCancelable(false)
        try {
            // A null window makes the !! throw; the catch keeps the dialog usable, only without
            // the transparent background.
            progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Needs onCreateView to have run, since zoneList and adapter are dereferenced with !!; the
     * whole list is redrawn, not just the new row.
     */
    fun addZone(zoneAlertModel: ZoneAlertModel) {
        zoneList!!.add(zoneAlertModel)
        binding.rightPanel.visibility = View.GONE
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Wi-Fi takes priority. If the active network has Wi-Fi transport but lacks a validated
     * internet capability, the panel is shown and cellular is not tried. Example: connected to
     * Wi-Fi without internet access means no fetch, even with mobile data on.
     */
    fun updateNetworkState() {
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork
        val hasWifi = activeNetwork != null &&
                cm.getNetworkCapabilities(activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        if (hasWifi) {
            if (isConnectedViaWifi) {
                fetchZones()
                binding.leftPanel.visibility = View.GONE // Hide the no internet panel
            } else {
                binding.leftPanel.visibility = View.VISIBLE // Show the no internet panel
            }
        } else {
            // Reached when the active network is not Wi-Fi or is absent; a null active network
            // gives null capabilities and so shows the panel.
            val mobileCm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = mobileCm.getNetworkCapabilities(mobileCm.activeNetwork)
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // Mobile data connection is available
                fetchZones()
                binding.leftPanel.visibility = View.GONE // Hide the no internet panel
            } else {
                binding.leftPanel.visibility = View.VISIBLE // Show the no internet panel
            }
        }
    }
    /**
     * Shows the dialog before the request; only a synchronous exception dismisses it here, so
     * after enqueue the callback path is responsible for dismissing it.
     */
    fun fetchZones() {
        progressDialog!!.show()
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", userCode)
            Log.e("RetrofitResponce", "jsonObject: $jsonObject")
            // Stays null when userCode is null, so the request is then sent with no header map.
            var headers: Map<String, String?>? = null
            val code = userCode
            if (code != null) {
                // The token falls back to the given default when AUTH_TOKEN has never been stored.
                val token = LocationPrefs.fromContext(requireContext()).preferences.getString("AUTH_TOKEN", "")
                headers = mapOf(
                    "Authorization" to token,
                    "code" to code
                )
            }
            // Asynchronous: the result arrives in ZoneFetchCallback; a null api (called before
            // onCreateView) throws here and lands in the catch.
            api!!.getZoneList(jsonObject, headers).enqueue(ZoneFetchCallback(this))
        }
        catch (e: Exception) {
            progressDialog!!.dismiss()
            Log.e("RetrofitResponce", "getZoneApi: ${e.message}")
        }
    }

    /**
     * True only if the active network uses Wi-Fi and has both INTERNET and VALIDATED capabilities;
     * with no active network it is false.
     */
    private val isConnectedViaWifi: Boolean
        get() {
            val cm: ConnectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork ?: return false
            val capability = cm.getNetworkCapabilities(activeNetwork)
            return capability != null && capability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && capability.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) && capability.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with no parent, using the fragment's own layoutInflater rather than the
        // inflater argument.
        val view: View = layoutInflater.inflate(R.layout.fragment_zone_alert, null, false)
        // Id of the view being looked up, reported when it is missing
        var id = R.id.btnTryAgain
        val button = ViewBindings.findChildViewById(view, R.id.btnTryAgain) as Button?
        if (button != null) {
            id = R.id.ivAddZone
            val imageView = ViewBindings.findChildViewById(view, R.id.ivAddZone) as ImageView?
            if (imageView != null) {
                id = R.id.llNoInternet
                val noInternetLayout = ViewBindings.findChildViewById(view, R.id.llNoInternet) as LinearLayout?
                if (noInternetLayout != null) {
                    id = R.id.llNotSavedLocation
                    val notSavedLayout = ViewBindings.findChildViewById(view, R.id.llNotSavedLocation) as LinearLayout?
                    if (notSavedLayout != null) {
                        id = R.id.rvZoneList
                        val recyclerView = ViewBindings.findChildViewById(view, R.id.rvZoneList) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.tvSavedPlaceEmpty
                            // Only checked for presence; this view is not passed into the binding.
                            if ((ViewBindings.findChildViewById(view, R.id.tvSavedPlaceEmpty) as TextView?) != null) {
                                // Casting the root to RelativeLayout throws ClassCastException if
                                // the layout root is a different type.
                                binding = FragmentZoneAlertBinding(
                                    view as RelativeLayout,
                                    button,
                                    imageView,
                                    noInternetLayout,
                                    notSavedLayout,
                                    recyclerView
                                )
                                MyApplication.instance.logEvent(Bundle(), "zone_alert_view")
                                Log.d("TESTING", "onCreateView: ZoneAlertFragment")
                                MyApplication.zoneAlertFragment = this
                                geofencingClient = LocationServices.getGeofencingClient(requireActivity())
                                // Must precede updateNetworkState, because fetchZones calls show
                                // on progressDialog with !!.
                                createProgressDialog()
                                requireContext()
                                api = ApiFactory.createZoneService().create(ApiFactory.TrackerApi::class.java)
                                FirebaseDatabase.getInstance().getReference().child("Users")
                                userCode = LocationPrefs.fromContext(requireContext()).preferences.getString("MY_CODE", "")
                                // The list must exist before the adapter is built around it, and
                                // both before the fetch that fills them.
                                zoneList = ArrayList()
                                adapter = ZoneAlertAdapter(requireContext(), zoneList!!, ZoneActionHandler(this))
                                val linearLayoutManager: RecyclerView.LayoutManager =
                                    LinearLayoutManager(requireContext())
                                binding.recyclerView.layoutManager = linearLayoutManager
                                binding.recyclerView.adapter = adapter
                                updateNetworkState()

                                binding.button.setOnClickListener(ViewClickListener(this, 13))
                                binding.leftPanel.setOnClickListener(NoInternetClickListener(2))
                                binding.imageView.setOnClickListener(ViewClickHandler(this, 14))

                                return binding.rootView
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; id holds the first missing view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /** The instance form of the companion's populateZones, as ZoneFetchCallback calls it. */
    fun populateZones(response: JSONObject) = populateZones(this, response)

    companion object {
        const val DEFAULT_INDEX = 0

        // Expects onCreateView to have set api and userCode. The request body carries only the
        // zoneId, and enable selects between the two endpoints. The same flag goes to
        // ZoneNotificationCallback.
        @JvmStatic
        fun sendZoneNotification(
            zoneAlertFragment: ZoneAlertFragment,
            zoneAlertModel: ZoneAlertModel,
            enable: Boolean
        ) {
            zoneAlertFragment.createProgressDialog()
            zoneAlertFragment.progressDialog!!.show()
            try {
                val jsonObject = JsonObject()
                jsonObject.addProperty("zoneId", zoneAlertModel.zoneId)
                Log.e("RetrofitResponce", "handelZoneNotification: $jsonObject")
                var headers: Map<String, String?>? = null
                val code = zoneAlertFragment.userCode
                if (code != null) {
                    val token = LocationPrefs.fromContext(zoneAlertFragment.requireContext()).preferences
                        .getString("AUTH_TOKEN", "")
                    headers = mapOf(
                        "Authorization" to token,
                        "code" to code
                    )
                }
                // Either call is only enqueued here; the reply is handled in
                // ZoneNotificationCallback.
                val call = if (enable) {
                    zoneAlertFragment.api!!.enableNotification(jsonObject, headers)
                } else {
                    zoneAlertFragment.api!!.disableNotification(jsonObject, headers)
                }
                call.enqueue(ZoneNotificationCallback(enable, zoneAlertFragment))
            } catch (e: Exception) {
                Log.e("RetrofitResponce", "handelZoneNotification: ${e.message}")
            }
        }

        @JvmStatic
        fun populateZones(zoneAlertFragment: ZoneAlertFragment, response: JSONObject) {
            Log.e("RetrofitResponce", "setAdapter: $response")
            Log.e("RetrofitResponce", "setAdapter: " + response.optBoolean("success"))
            // A missing or false "success" leaves the list unchanged (ZoneFetchCallback has
            // already dismissed the dialog).
            if (response.optBoolean("success")) {
                val zones = response.optJSONArray("zones")
                val length = zones.length()
                for (i in 0 until length) {
                    // org.json opt getters fill gaps: a missing _id or zoneName becomes an empty
                    // string, a missing coordinate or zoneRadius becomes NaN, and a missing
                    // isNotificationOn becomes false.
                    val zone = zones.optJSONObject(i)
                    val location = zone.optJSONObject("location")
                    // The timestamp is the parse time, not a value from the reply, so every zone
                    // in one reply gets nearly the same time.
                    zoneAlertFragment.zoneList!!.add(
                        ZoneAlertModel(
                            zone.optString("_id"),
                            zone.optString("zoneName"),
                            location.optDouble("latitude"),
                            location.optDouble("longitude"),
                            zone.optDouble("zoneRadius"),
                            System.currentTimeMillis(),
                            zone.optBoolean("isNotificationOn")
                        )
                    )
                }
                // Dismissal and refresh happen only on this success branch, after all zones are
                // appended.
                zoneAlertFragment.progressDialog!!.dismiss()
                zoneAlertFragment.adapter!!.notifyDataSetChanged()
            }
        }
    }
}

/*
 * Shows the user's saved places in a list and loads them from the server when the device is
 * online. onCreateView builds the view binding by hand, registers the fragment on MyApplication,
 * creates a progress dialog and an adapter that shares savedPlaceList, then calls
 * checkInternetAndLoad. That check either shows the no-internet panel or calls loadSavedPlaces,
 * which posts the user code with auth headers and enqueues SavedPlacesCallback. parseSavedPlaces
 * turns a response JSON into SavedPlaceModel rows appended to the same list, and addSavedPlace
 * appends single places; both notify the adapter, which reads that list directly.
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
import androidx.viewbinding.ViewBindings
import adapters.SavedPlacesAdapter
import com.google.firebase.database.FirebaseDatabase
import app.api.ApiFactory
import app.binding.FragmentSavedPlacesBinding
import app.clicks.ActionClickListener
import app.clicks.ClickHandler
import app.location.LocationPrefs
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import com.jalravia.mytracker.model.SavedPlaceModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import app.callback.ZoneAlertClickListener

class SavedPlacesFragment : Fragment() {

    lateinit var binding: FragmentSavedPlacesBinding
    lateinit var dialog: Dialog
    /**
     * Shared with savedPlacesAdapter by reference, so every add must be followed by a notify call
     * before the list redraws.
     */
    lateinit var savedPlaceList: ArrayList<SavedPlaceModel>
    lateinit var savedPlacesAdapter: SavedPlacesAdapter
    /**
     * Read from the preferences key MY_CODE; it serves both as the request body's userCode and as
     * the code header.
     */
    lateinit var myCode: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent or attachment; the root must be a RelativeLayout, because the
        // cast when building the binding throws otherwise.
        val view = layoutInflater.inflate(R.layout.fragment_saved_places, null, false)
        // Every child of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup throws NullPointerException naming the resource when the child is absent, so
        // a layout edit that drops one of these ids fails here at view creation.
        val button = ViewBindings.findChildViewById<Button>(view, R.id.btnTryAgain) ?: missingView(R.id.btnTryAgain)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.ivAddPlace) ?: missingView(R.id.ivAddPlace)
        val leftPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNoInternet) ?: missingView(R.id.llNoInternet)
        val rightPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llNotSavedLocation) ?: missingView(R.id.llNotSavedLocation)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvSavedPlaces) ?: missingView(R.id.rvSavedPlaces)
        // tvSavedPlaceEmpty is only checked for presence and is not kept in the binding.
        ViewBindings.findChildViewById<TextView>(view, R.id.tvSavedPlaceEmpty) ?: missingView(R.id.tvSavedPlaceEmpty)
        binding = FragmentSavedPlacesBinding(view as RelativeLayout, button, imageView, leftPanel, rightPanel, recyclerView)
        app.analytics.Analytics.logEvent(MyApplication.instance, "saved_location_view")

        // An application-wide reference to this instance, overwritten each time a view is created.
        MyApplication.savedPlacesFragment = this
        // A single progress dialog per view. loadSavedPlaces shows it, and SavedPlacesCallback or
        // loadSavedPlaces's catch dismisses it.
        dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_custom_progress)
        // Transparent, so only the layout's own content is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        FirebaseDatabase.getInstance().getReference("SavedPlaces")
        // A missing key gives an empty code, which is still sent as userCode and as the code
        // header.
        myCode = LocationPrefs.fromContext(requireContext()).prefs.getString("MY_CODE", "")!!
        savedPlaceList = ArrayList<SavedPlaceModel>()
        savedPlacesAdapter = SavedPlacesAdapter(requireContext(), savedPlaceList)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.recyclerView.setAdapter(savedPlacesAdapter)
        // Runs on every view creation, so recreating the view starts a new load into the freshly
        // created empty list.
        checkInternetAndLoad()

        binding.button.setOnClickListener(ClickHandler(this, 17))
        binding.leftPanel.setOnClickListener(ZoneAlertClickListener())
        binding.imageView.setOnClickListener(ActionClickListener(this, 15))

        return binding.rootView
    }

    fun addSavedPlace(place: SavedPlaceModel) {
        binding.rightPanel.setVisibility(View.GONE)
        savedPlaceList.add(place)
        savedPlacesAdapter.notifyDataSetChanged()
    }

    /**
     * Chooses between loading and showing the no-internet panel based on the active network. The
     * host is cast to RealTimeLocationActivity first, so the fragment throws ClassCastException in
     * any other activity.
     */
    fun checkInternetAndLoad() {
        (getActivity() as RealTimeLocationActivity).isSelectedFlag = false

        val connManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isWifiConnected = connManager.activeNetwork?.let { connManager.getNetworkCapabilities(it) }
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

        // Wi-Fi must also report internet and validated capabilities before a load; a Wi-Fi
        // network that fails this shows the no-internet panel.
        if (isWifiConnected) {
            val wifiConnManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities = wifiConnManager.activeNetwork?.let { wifiConnManager.getNetworkCapabilities(it) }
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                loadSavedPlaces()
                binding.leftPanel.setVisibility(View.GONE)
                return
            } else {
                binding.leftPanel.setVisibility(View.VISIBLE)
                return
            }
        } else {
            val mobileConnManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any cellular network loads without a validation check; no active network or another
            // transport shows the no-internet panel.
            if (mobileConnManager.getNetworkCapabilities(mobileConnManager.activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
                loadSavedPlaces()
                binding.leftPanel.setVisibility(View.GONE)
                return
            } else {
                binding.leftPanel.setVisibility(View.VISIBLE)
                return
            }
        }
    }

    fun loadSavedPlaces() {
        dialog.show()
        requireContext()
        val apiInterface = ApiFactory.createPlaceService().create(ApiFactory.TrackerApi::class.java)
        try {
            val jsonObject = JsonObject()
            // The body has a single field, for example {"userCode":"ABC"} when myCode is ABC.
            jsonObject.addProperty("userCode", myCode)
            val logJson = StringBuilder()
            logJson.append("jsonObject : $jsonObject")
            Log.e("RetrofitResponce", logJson.toString())
            // Authorization carries the token saved under AUTH_TOKEN, empty when none is stored;
            // code repeats myCode.
            val headers = mapOf(
                Pair("Authorization", LocationPrefs.fromContext(requireContext()).prefs.getString("AUTH_TOKEN", "")),
                Pair("code", myCode)
            )
            // The result arrives asynchronously in SavedPlacesCallback. Nothing clears
            // savedPlaceList, so each successful load appends to the places already listed.
            apiInterface.getPlaces(jsonObject, headers).enqueue(SavedPlacesCallback(this))
        } catch (e: Exception) {
            // Reached only if building or enqueuing the call throws; network and server errors
            // arrive later through the callback instead.
            if (dialog.isShowing()) {
                dialog.dismiss()
            }
            val exceptionLog = StringBuilder()
            exceptionLog.append("saveLocationApi: ")
            exceptionLog.append(e.message)
            Log.e("RetrofitResponce", exceptionLog.toString())
        }
    }

    companion object {
        val NO_FLAG: Int = 0

        /**
         * Expects success as a boolean; when it is false, the list and adapter are left untouched.
         */
        fun parseSavedPlaces(fragment: SavedPlacesFragment, response: JSONObject) {
            try {
                Log.d("RetrofitResponce", "setAdapter: " + response.getBoolean("success"))
                if (response.getBoolean("success")) {
                    val placesArray = response.getJSONArray("places")
                    // Each entry needs userCode, locationName, address, phoneNumber,
                    // additionalNotes, createdAt and a location object with latitude and
                    // longitude. A missing one throws JSONException, which ends the loop with the
                    // earlier entries already in the list but the adapter not notified.
                    for (i in 0 until placesArray.length()) {
                        val placeObject = placesArray.getJSONObject(i)
                        val locationObject = placeObject.getJSONObject("location")
                        val isoDateString = placeObject.getString("createdAt")
                        // Both formatters are rebuilt for each entry. The Z is matched as a
                        // literal character, and the display pattern gives a full weekday name,
                        // two-digit day, short month name and four-digit year in the device
                        // locale.
                        val isoSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                        val displaySdf = SimpleDateFormat("EEEE, dd-MMM-yyyy", Locale.getDefault())
                        var date: Date? = null
                        try {
                            date = isoSdf.parse(isoDateString)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // When parsing fails, date is null, and toString on the null result stores
                        // the text null as the entry's date.
                        val formattedDate = (if (date != null) displaySdf.format(date) else null).toString()
                        val placeModel = SavedPlaceModel(
                            placeObject.getString("userCode"),
                            placeObject.getString("locationName"),
                            placeObject.getString("address"),
                            placeObject.getString("phoneNumber"),
                            placeObject.getString("additionalNotes"),
                            formattedDate,
                            locationObject.getDouble("latitude"),
                            locationObject.getDouble("longitude")
                        )
                        fragment.savedPlaceList.add(placeModel)
                    }
                    // Called once after the loop, so the adapter redraws all appended rows
                    // together.
                    fragment.savedPlacesAdapter.notifyDataSetChanged()
                }
            } catch (e: JSONException) {
                val errorLog = StringBuilder()
                errorLog.append("setAdapter: ")
                errorLog.append(e.message)
                Log.e("RetrofitResponce", errorLog.toString())
            }
        }
    }
}

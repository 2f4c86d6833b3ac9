/*
 * Builds a screen that lists nearby-place categories, each holding titled, iconed entries, and
 * hands them to NearByCategoryAdapter. onCreate inflates the layout by hand, wraps the found views
 * in the binding, and logs a view event. It then checks location permissions: it either reads the
 * last GPS fix or asks for the missing permissions. Next it fills the category list and picks
 * whether to load a banner from the active network's transport. The lateinit binding is shared by
 * onCreate, hideCategoryList and loadBannerAd, so the other two must run only after onCreate has
 * assigned it.
 */
package com.jalravia.mytracker.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import adapters.NearByCategoryAdapter
import app.binding.ActivityNearByLocationBinding
import app.callback.NearByAdFailedCallback
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.NearByLocationItemModel
import com.jalravia.mytracker.model.NearByPlaceCategoryModel
import base.BaseActivity
import app.ads.AdManager
import app.interstitial.AdConfig
import app.interstitial.InterstitialAdManager

class NearByLocationActivity : BaseActivity() {
    companion object {
        const val INITIAL_INDEX = 0

        /** Hides the category list. */
        @JvmStatic
        fun hideCategoryList(activity: NearByLocationActivity) {
            // GONE also frees the list's layout space, unlike INVISIBLE.
            activity.binding.recyclerView.visibility = android.view.View.GONE
        }
    }
    /**
     * Assigned once in onCreate from the hand-built views; every later access depends on that
     * assignment having run.
     */
    lateinit var binding: ActivityNearByLocationBinding

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Order matters: the binding and setContentView come first, because the location, list and
     * banner steps below all go through binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and attachToRoot false, so the root gets its layout params only
        // when setContentView attaches it.
        val view = layoutInflater.inflate(R.layout.activity_near_by_location, null, false)
        // Each required child is looked up by id, and a missing one throws with the id's resource
        // name. Removing or renaming one of these ids in the layout makes the screen crash on
        // open.
        val frame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fr_banner)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fr_banner))
        val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivBack)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBack))
        // The toolbar is only required to be present
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.llToolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llToolbar))
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvNearByPlaces)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvNearByPlaces))
        // The root must be a RelativeLayout or this cast throws. The argument order sets
        // binding.frame, binding.imageView and binding.recyclerView, which the banner, back button
        // and list code use below.
        binding = ActivityNearByLocationBinding(view as RelativeLayout, frame, imageView, recyclerView)
        setContentView(binding.root)
        // The event is sent with an empty Bundle, so it carries only its name.
        MyApplication.instance.logEvent(Bundle(), "location_near_by_view")
        MyApplication.hideSystemBars(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The interstitial is requested up front, before the permission and list work, so it can
        // load while the screen is built.
        InterstitialAdManager.loadNearbyInterstitial(this)
        //For get Current Location
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // This branch is reached only when both fine and coarse location are granted.
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var location: Location? = null
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                // getLastKnownLocation returns null when the GPS provider has no cached fix. In
                // that case location stays null and the reads below are skipped.
                if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!
                }
                // LocationManager.isLocationEnabled exists only from API 28, hence the version
                // gate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (locationManager.isLocationEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        if (location != null) {
                            // The coordinates are read but not used
                            location.longitude
                            location.latitude
                        }
                    }
                }
            }
        } else {
            // Reached when fine or coarse location is missing; below API 28 nothing is requested.
            // Example: fine granted but coarse denied asks only for FOREGROUND_SERVICE, while fine
            // denied asks for fine location and FOREGROUND_SERVICE together. Both use request code
            // 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.FOREGROUND_SERVICE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.FOREGROUND_SERVICE), 101
                        )
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.FOREGROUND_SERVICE
                        ), 101
                    )
                }
            }
        }
        // Default LinearLayoutManager, so the categories stack vertically.
        val layoutManager = LinearLayoutManager(this)

        binding.recyclerView.layoutManager = layoutManager
        // The order of adds into this list is the order the categories show on screen.
        val dataList: MutableList<NearByPlaceCategoryModel> = ArrayList()

        //1st Item
        val list1: MutableList<NearByLocationItemModel> = ArrayList()
        // The run block keeps the temporary item names local, so later blocks can reuse names like
        // item1 while title is reassigned for each entry.
        run {
            var title = getString(R.string.restaurant)
            val item1 = NearByLocationItemModel(title, R.drawable.ic_restaurant)
            list1.add(item1)

            title = getString(R.string.bars)
            val item2 = NearByLocationItemModel(title, R.drawable.ic_bars)
            list1.add(item2)

            title = getString(R.string.cafe)
            val item3 = NearByLocationItemModel(title, R.drawable.ic_cafe)
            list1.add(item3)

            title = getString(R.string.bakery)
            val item4 = NearByLocationItemModel(title, R.drawable.ic_bakery)
            list1.add(item4)
        }
        // Food and drink category with four entries: restaurant, bars, cafe, bakery.
        val item1 = NearByPlaceCategoryModel(getString(R.string.food_drink), list1)
        //2nd Item

        val list2: MutableList<NearByLocationItemModel> = ArrayList()
        run {
            var title = getString(R.string.atms)
            val sectionItem: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_atm)
            list2.add(sectionItem)

            title = getString(R.string.hotels)
            val sectionItem1: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_hotels)
            list2.add(sectionItem1)

            title = getString(R.string.hospitals)
            val sectionItem2: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_hospitals)
            list2.add(sectionItem2)

            title = getString(R.string.dry_cleaning)
            val sectionItem3: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_dry_cleaning)
            list2.add(sectionItem3)

            title = getString(R.string.gas)
            val sectionItem4: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_gas)
            list2.add(sectionItem4)

            title = getString(R.string.bus_station)
            val sectionItem5: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_bus_station)
            list2.add(sectionItem5)

            title = getString(R.string.airports)
            val sectionItem6: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_airports)
            list2.add(sectionItem6)

            title = getString(R.string.parking)
            val sectionItem7: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_parking)
            list2.add(sectionItem7)

            title = getString(R.string.bank)
            val sectionItem8: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_banks)
            list2.add(sectionItem8)

            title = getString(R.string.Pharmacies)
            val sectionItem9: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_pharmacies)
            list2.add(sectionItem9)

            title = getString(R.string.beauty_salon)
            val sectionItem10: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_beauty_salons)
            list2.add(sectionItem10)


            title = getString(R.string.police_station)
            val sectionItem11: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_police_station)
            list2.add(sectionItem11)

        }


        // Services category with twelve entries, from ATMs through police station, in the order
        // added above.
        val item2 = NearByPlaceCategoryModel(getString(R.string.services), list2)
        //3rd Item

        val list3: MutableList<NearByLocationItemModel> = ArrayList()
        run {
            var title = getString(R.string.parks)
            val item1: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_parks)
            list3.add(item1)

            title = getString(R.string.night_club)
            val item2: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_night_club)
            list3.add(item2)

            title = getString(R.string.gym)
            val item3: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_gym)
            list3.add(item3)

            title = getString(R.string.movie_theater)
            val item4: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_movie_theater)
            list3.add(item4)

        }
        // Things-to-do category with four entries: parks, night club, gym, movie theater.
        val item3 = NearByPlaceCategoryModel(getString(R.string.things_to_do), list3)
        //4th Item
        val list4: MutableList<NearByLocationItemModel> = ArrayList()
        run {
            var title = getString(R.string.court)
            val item1: NearByLocationItemModel = NearByLocationItemModel(title, R.drawable.ic_court)
            list4.add(item1)

            title = getString(R.string.stadium)
            val item2: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_stadium)
            list4.add(item2)

            title = getString(R.string.shopping_mall)
            val item3: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_shopping_mall)
            list4.add(item3)

            title = getString(R.string.church)
            val item4: NearByLocationItemModel =
                NearByLocationItemModel(title, R.drawable.ic_church)
            list4.add(item4)

        }
        // Places category with four entries, giving 24 entries across 4 categories in total.
        val item4 = NearByPlaceCategoryModel(getString(R.string.places), list4)

        //adding items into list
        dataList.add(item1)
        dataList.add(item2)
        dataList.add(item3)
        dataList.add(item4)


        // The adapter receives this activity along with the four categories.
        val adapter = NearByCategoryAdapter(this, dataList)
        binding.recyclerView.adapter = adapter

        // The banner choice depends on the active network's transport. Example: on Wi-Fi behind a
        // captive portal (no VALIDATED capability) the frame is cleared, whereas any cellular
        // network loads the banner with no validation check.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // With no active network, the capabilities are null and control falls into the cellular
        // branch below.
        val activeCapabilities =
            if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
        if (activeCapabilities != null && activeCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // On Wi-Fi the banner is shown only for a validated internet connection
            val wifiConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The active network is read again here, so a change between the two reads is checked
            // against the newer network.
            val wifiNetwork = wifiConnectivityManager.activeNetwork
            if (wifiNetwork != null) {
                val wifiCapabilities = wifiConnectivityManager.getNetworkCapabilities(wifiNetwork)
                if (wifiCapabilities != null) {
                    val isWifi = wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    val hasInternet = wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    if (isWifi && hasInternet) {
                        loadBannerAd()
                    } else {
                        // Clearing the banner container leaves it empty instead of showing an ad.
                        binding.frame.removeAllViews()
                    }
                } else {
                    binding.frame.removeAllViews()
                }
            } else {
                binding.frame.removeAllViews()
            }
        } else {
            // Covers every case that is not Wi-Fi, including no network at all. Only a cellular
            // transport leads to an ad load.
            val mobileConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mobileCapabilities =
                mobileConnectivityManager.getNetworkCapabilities(mobileConnectivityManager.activeNetwork)
            if (mobileCapabilities != null && mobileCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                loadBannerAd()
            } else {
                binding.frame.removeAllViews()
            }
        }
        // The back icon calls the superclass back handling directly, the same path the
        // onBackPressed override above uses.
        binding.imageView.setOnClickListener { super.onBackPressed() }
    }
    public override fun onResume() {
        super.onResume()
    }

    /**
     * Loads a banner only when the AdConfig switch and the remote flag "banner_nearby_location"
     * are both true. Any exception while reading them counts as false, so a config failure clears
     * the frame instead of crashing. The && means the remote flag is not read at all when
     * AdConfig.isEnabled is false.
     */
    fun loadBannerAd() {
        val showBanner = try {
            AdConfig.isEnabled && AdConfig.remoteConfig.getBoolean("banner_nearby_location")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (showBanner) {
            // The failure callback is given this activity; how it reacts is defined in
            // NearByAdFailedCallback.
            AdManager.getInstance().load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                NearByAdFailedCallback(this)
            )
        } else {
            binding.frame.removeAllViews()
        }
    }
    /**
     * Builds a geo URI with 0,0 coordinates and a q query, which asks a maps app to search for the
     * given text. For example, "cafe" becomes geo:0,0?q=cafe. The text is put into the URI as
     * given, without encoding.
     */
    fun openInMaps(location: String) {
        val gmmIntentUri: Uri = Uri.parse("geo:0,0?q=$location")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // The intent is pinned to the Google Maps package, so other map apps are not offered even
        // when installed.
        mapIntent.setPackage("com.google.android.apps.maps")
        // resolveActivity returns null when no activity in that package can handle the intent, and
        // the user then sees the "not installed" toast instead of a launch.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        } else {
            Toast.makeText(
                this,
                getString(R.string.google_maps_is_not_installed),
                Toast.LENGTH_SHORT
            ).show()
        }


    }

}

/*
 * Shows a list of nine languages to pick from, applies the saved language to this activity's
 * resources, and, when not opened from settings, starts loading several onboarding native ads that
 * are gated by remote config flags and a saved "KEY_OPEN_APP" flag. onCreate runs its steps in a
 * fixed order: ad setup, then locale, then filling `languages`, then marking the saved language
 * when coming from settings, then attaching the adapter. showNativeAd fills the ad frame only on
 * validated Wi-Fi or on cellular, and nativeAdShown limits that to one fill. Row clicks go to
 * outside listener classes that get this activity, the row position, the holder and the adapter,
 * and they work through selectedIndex and the flags below.
 */
package com.jalravia.mytracker.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.model.LanguageModel
import java.util.Locale
import app.binding.ActivityLanguageBinding
import app.binding.RowLayoutLanguageBinding
import app.callback.LanguageSelectItemListener
import app.callback.LanguageSelectListener
import app.clicks.ActionClickListener
import app.clicks.ClickDispatcher
import app.interstitial.AdConfig
import app.interstitial.LanguageAdListener
import interstitial.FriendsLoadCallback
import app.interstitial.InterstitialAdManager
import interstitial.OnboardingPage1Callback
import interstitial.OnboardingPage1FallbackCallback
import interstitial.OnboardingPage4Callback
import interstitial.OnboardingPage4FallbackCallback
import app.location.LocationPrefs
import base.BaseActivity
import app.ads.AdManager
import app.ads.model.NativeAd2

class LanguageActivity : BaseActivity() {
    lateinit var binding: ActivityLanguageBinding
    /**
     * -1 means no row is checked, because onBindViewHolder compares it with positions 0 to 8 and
     * none of them matches. It changes here only in the settings loop in onCreate.
     */
    var selectedIndex = -1
    /**
     * The order of the adds in onCreate fixes each language's position (English 0 through German
     * 8), and those positions are what selectedIndex and the row listeners use.
     */
    val languages = ArrayList<LanguageModel>()
    lateinit var preferences: LocationPrefs
    var selectedLanguage: String? = null
    /**
     * Set to true in this file only when the stored language code matches a list entry during the
     * settings loop.
     */
    var languageMatched = false
    var isFromSettings: Boolean = false

    /**
     * Once true, showNativeAd does nothing more, so a later ad or retry never refills the frame.
     */
    var nativeAdShown = false
    var adEnabled: Boolean = true

    /** languageMatched and nativeAdShown under the names the row listeners use. */
    var isLanguageMatched: Boolean
        get() = languageMatched
        /**
         * The JVM name is set by hand because a property named isLanguageMatched would otherwise
         * get the setter name setLanguageMatched, which clashes with the setter of
         * languageMatched.
         */
        @JvmName("setIsLanguageMatched") set(value) { languageMatched = value }
    var isNativeAdShown: Boolean
        get() = nativeAdShown
        /**
         * Same clash avoidance as above, this time with the setter of nativeAdShown.
         */
        @JvmName("setIsNativeAdShown") set(value) { nativeAdShown = value }

    companion object {
        const val initialIndex: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The default is true here, so an intent without the extra shows the back image, while the
        // read below uses false as its default for the same key.
        val showBackButton = intent.getBooleanExtra("isFromSettings",true)
        if (showBackButton== true){
            binding.imageView.visibility = View.VISIBLE
        }
        else {
            binding.imageView.visibility = View.GONE
        }
        val bundle = Bundle()
        // Logs the "lfo_view" event with an empty bundle each time the activity is created.
        MyApplication.instance.logEvent(bundle, "lfo_view")
        MyApplication.hideSystemBars(this)
        isFromSettings = intent.getBooleanExtra("isFromSettings", false)
        if (!isFromSettings) {
            // Both page-2 slots are emptied before the null checks below, so those loads start
            // from empty slots.
            InterstitialAdManager.nativeLanguage2Ad= null
            InterstitialAdManager.nativeLanguageClick2Ad= null
            // Shows whatever ad is already held in nativeLanguageAd and registers the retry
            // listener.
            loadNativeAd(InterstitialAdManager.nativeLanguageAd)
            // openApp picks between the primary key and its fallback. When it is false, only
            // "native_onboarding_page_1" can start a load, and when it is true, only
            // "native_onboarding_page_1_2" can.
            val openApp = getLocationPrefs().getBoolean("KEY_OPEN_APP",false)
            if(InterstitialAdManager.nativeLanguage2Ad==null){
                // Any exception while reading remote config turns into false, so the else branch
                // runs and clears the shared value.
                val showPage1 = try {
                    AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_onboarding_page_1") && !openApp
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (showPage1) {
                    AdManager.getInstance().loadNativeAd(
                        this,
                        "ca-app-pub-0000000000000000/0000000001",
                        R.layout.layout_native_ad_2,
                        OnboardingPage1Callback()
                    )
                } else {
                    // languageAds is cleared whenever the page 1 load is not started.
                    InterstitialAdManager.languageAds.value = null
                }
                val showPage1Fallback = try {
                    AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_onboarding_page_1_2") && openApp
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (showPage1Fallback) {
                    AdManager.getInstance().loadNativeAd(
                        this,
                        "ca-app-pub-0000000000000000/0000000002",
                        R.layout.layout_native_ad_2,
                        OnboardingPage1FallbackCallback()
                    )
                } else {
                    // This branch also runs right after a primary page 1 load has been started,
                    // because the fallback flag is then false.
                    InterstitialAdManager.languageAds.value = null
                }
            }
            val openAppPage4 = getLocationPrefs().getBoolean("KEY_OPEN_APP",false)
            if(InterstitialAdManager.nativeLanguageClick2Ad==null){
                val showPage4 = try {
                    AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_onboarding_page_4") && !openAppPage4
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (showPage4) {
                    AdManager.getInstance().loadNativeAd(
                        this,
                        "ca-app-pub-0000000000000000/0000000003",
                        R.layout.layout_native_ad_2,
                        OnboardingPage4Callback()
                    )
                } else {
                    // openAps plays the role for page 4 that languageAds plays for page 1.
                    InterstitialAdManager.openAds.value = null
                }
                // As with page 1, openAppPage4 makes the page 4 key and its fallback mutually
                // exclusive.
                val showPage4Fallback = try {
                    AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_onboarding_page_4_2") && openAppPage4
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (showPage4Fallback) {
                    AdManager.getInstance().loadNativeAd(
                        this,
                        "ca-app-pub-0000000000000000/0000000004",
                        R.layout.layout_native_ad_2,
                        OnboardingPage4FallbackCallback()
                    )
                } else {
                    InterstitialAdManager.openAds.value = null
                }
            }
            // Unlike pages 1 and 4, the full-screen ad depends only on its remote flag and not on
            // openApp.
            val showFullScreen = try {
                AdConfig.enabled && AdConfig.remoteConfig.getBoolean("native_onboarding_page_full")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (showFullScreen) {
                AdManager.getInstance().loadNativeAd(
                    this,
                    "ca-app-pub-0000000000000000/0000000005",
                    R.layout.layout_native_full_screen,
                    FriendsLoadCallback()
                )
            } else {
                InterstitialAdManager.nativeShareCodeAd = null
                InterstitialAdManager.nativeAds.value = null
            }
        }else{
            // When opened from settings, no ads are loaded and the ad frame is emptied.
            binding.frameLayout.removeAllViews()
        }
        preferences = LocationPrefs.fromContext(this)
        // Falls back to "en" when no language is stored.
        selectedLanguage = preferences.prefs.getString("select_language", "en")
        val resources: Resources = resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val configuration: Configuration = resources.configuration
        // The code is lowercased with the device's default locale before it is used as the locale.
        configuration.locale = selectedLanguage?.let { Locale(it.lowercase(Locale.getDefault())) }
        // The locale is applied before the getString calls below, so the language names come out
        // in the saved language.
        resources.updateConfiguration(configuration, displayMetrics)

        languages.add(LanguageModel(getString(R.string.english), "en", 1))
        languages.add(LanguageModel(getString(R.string.hindi), "hi", 2))
        languages.add(LanguageModel(getString(R.string.Portuguese), "pt", 3))
        languages.add(LanguageModel(getString(R.string.Spanish), "es", 4))
        languages.add(LanguageModel(getString(R.string.Indonesian), "in", 5))
        languages.add(LanguageModel(getString(R.string.Korean), "ko", 6))
        languages.add(LanguageModel(getString(R.string.french), "fr", 7))
        languages.add(LanguageModel(getString(R.string.arabic), "ar", 8))
        languages.add(LanguageModel(getString(R.string.german), "de", 9))

        if (isFromSettings) {
            for (i in languages.indices) {
                // The default " " matches no code, and the comparison ignores case. For example, a
                // stored "PT" matches "pt", so selectedIndex becomes 2.
                if (preferences.prefs.getString("select_language", " ")
                        .equals(languages[i].languageCode, true)
                ) {
                    languageMatched = true
                    selectedIndex = i
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = linearLayoutManager
        val languageAdapter = LanguageAdapter()
        binding.recyclerView.adapter = languageAdapter
        // Both click handlers get this activity and a fixed int, 8 for the back image and 7 for
        // the text view.
        binding.imageView.setOnClickListener(ClickDispatcher(this,8))
        binding.textView.setOnClickListener(ActionClickListener(this,7))
    }
    /**
     * Returns early and empties the frame unless the active network is Wi-Fi with internet and
     * validated capabilities, or is cellular. Ethernet, or no active network, makes the
     * capabilities check at 212 fail, which leads into the cellular branch, and that branch then
     * clears the frame.
     */
    fun showNativeAd(nativeAd: NativeAd2?) {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // On Wi-Fi the connection has to reach the internet before an ad is shown
            val wifiManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetwork = wifiManager.activeNetwork
            if (wifiNetwork == null) {
                binding.frameLayout.removeAllViews()
                return
            }
            val wifiCapabilities = wifiManager.getNetworkCapabilities(wifiNetwork)
            if (wifiCapabilities == null) {
                binding.frameLayout.removeAllViews()
                return
            }
            val onWifi = wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val validated = wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    wifiCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            if (!onWifi || !validated) {
                binding.frameLayout.removeAllViews()
                return
            }
        } else {
            val cellularManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val cellularCapabilities = cellularManager.getNetworkCapabilities(cellularManager.activeNetwork)
            // A null result or a network that is not cellular removes any ad already shown in the
            // frame.
            if (cellularCapabilities == null || !cellularCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                binding.frameLayout.removeAllViews()
                return
            }
        }
        if (!nativeAdShown) {
            if (nativeAd != null) {
                // The flag is set before populating, so the guard above blocks repeat calls even
                // while the ad is still being filled in.
                nativeAdShown = true
                binding.contentBinding.shimmerFrameLayout.visibility = View.VISIBLE
                AdManager.getInstance().populateNativeAd(
                    this@LanguageActivity,
                    nativeAd,
                    binding.frameLayout,
                    binding.contentBinding.shimmerFrameLayout
                )
            } else {
                // A null ad only hides the shimmer. Views already in the frame stay there.
                binding.contentBinding.shimmerFrameLayout.visibility = View.GONE
            }
        }
    }
     fun loadNativeAd(nativeAd: NativeAd2?) {
        showNativeAd(nativeAd)
        // InterstitialAdManager.state holds a single listener, so this replaces whatever listener
        // was set before.
        InterstitialAdManager.state = object : LanguageAdListener {
            override fun onStateChanged() {
                // nativeAd is the value captured when loadNativeAd was called. A retry reads the
                // slot instead, so it shows an ad that arrived later.
                val adToShow = nativeAd
                if (adToShow == null) {
                    binding.contentBinding.shimmerFrameLayout.visibility = View.GONE
                } else {
                    binding.contentBinding.shimmerFrameLayout.visibility = View.VISIBLE
                }
            }

            override fun onRetry() {
                val adToShow = InterstitialAdManager.nativeLanguageAd
                showNativeAd(adToShow)
            }
        }
    }
    inner class LanguageAdapter :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

        override fun getItemCount(): Int {
            return languages.size
        }

        /**
         * The row is inflated with attachToRoot false, because the RecyclerView attaches rows
         * itself. The holder's binding is set after construction.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LanguageViewHolder {
            val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_layout_language, viewGroup, false)
            val binding = RowLayoutLanguageBinding.bind(v)
            val holder = LanguageViewHolder(binding.root)
            holder.binding = binding
            return holder
        }

        override fun onBindViewHolder(languageViewHolder: LanguageViewHolder, position: Int) {
            languageViewHolder.binding!!.let {
                it.label.text = languages[position].languageName
                val language = preferences.prefs.getString("select_language", "en")
                // Each bind reads selectedIndex again, so a row shows the current selection after
                // notify calls.
                val selected = selectedIndex
                val label = it.label
                val container = it.container
                val radioButton = it.radioButton

                if (selected == position) {
                    // If it's the selected item
                    radioButton.isChecked = true
                    container.isSelected = true
                    // Both branches use the same text colour. The selection shows only through the
                    // radio button and the container's selected state.
                    label.setTextColor(resources.getColor(R.color.TextColor))

                } else {
                    // If it's not the selected item
                    radioButton.isChecked = false
                    container.isSelected = false
                    label.setTextColor(resources.getColor(R.color.TextColor))
                }
                // A new listener is made on every bind and keeps the position from that bind
                // together with this adapter, so it can act on the rows.
                languageViewHolder.itemView.setOnClickListener(
                    LanguageSelectListener(
                        this@LanguageActivity,
                        position,
                        languageViewHolder,
                        this
                    )
                )
                radioButton.setOnClickListener(
                    LanguageSelectItemListener(
                        this@LanguageActivity,
                        position,
                        languageViewHolder,
                        this
                    )
                )
            }
        }

        /**
         * binding is lateinit and is filled in by onCreateViewHolder right after construction,
         * before any bind reads it.
         */
        inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var binding: RowLayoutLanguageBinding
        }
    }
}

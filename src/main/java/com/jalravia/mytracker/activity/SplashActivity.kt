/*
 * Runs the splash screen: it binds the splash layout, draws edge to edge, sets up Firebase Remote
 * Config and, when no consent flag is stored, asks the User Messaging Platform for consent
 * information. When AdConfig's onLoaded fires, configLoaded lets startCountdown's timer hand off
 * to loadAdsAndProceed. That method preloads native ads, then either loads a splash interstitial
 * or posts a delayed step chosen by network type. A back press sets exitRequested, which
 * routeByIntent checks before it picks the next screen from the intent's link or extras. onCreate
 * may also register the user with the backend and shows a splash banner on Wi-Fi or mobile data.
 */
package com.jalravia.mytracker.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import tasks.GroupDeletedOrOfflineStep
import logging.ErrorLogger
import tasks.LowRatingOrWifiStep
import tasks.StorePageOrMobileDataStep
import app.dispatch.SystemBarsInsetsListener
import androidx.core.view.ViewCompat
import app.analytics.Analytics

import com.google.android.ump.UserMessagingPlatform
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentRequestParameters
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import app.callback.SplashNextActionListener as MobileDataInterstitialCallback
import app.callback.SplashRegisterCallback as RegisterUserCallback
import app.callback.SplashAdListener as SplashBannerCallback
import app.callback.SplashConsentListener as SplashConsentCallback
import app.callback.SplashNextActionCallback as WifiInterstitialCallback

import app.interstitial.AdConfig
import app.interstitial.InterstitialAdManager
import ads.NativeLanguageAdCallback
import ads.NativeLanguageClickAdCallback
import ads.NativeLanguageClickSecondAdCallback
import ads.NativeLanguageSecondAdCallback

import app.ads.AdManager
import app.api.ApiFactory
import base.BaseActivity
import consent.ConsentInfoUpdateListener
import databinding.ActivitySplashBinding
import app.location.LocationPrefs

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.SettingsUpdateTask

import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import app.consent.ConsentHolder

class SplashActivity : BaseActivity() {
    /**
     * Filled in onCreate after the consent setup; onResume dereferences it with !!, so it relies
     * on onCreate having run first.
     */
    var prefs: LocationPrefs? = null
    var binding: ActivitySplashBinding? = null
    /**
     * Set by the AdConfig listener registered in onCreate; the countdown timer reads it on every
     * tick and only moves on early once it is true.
     */
    var configLoaded = false
    /**
     * Set by the back press callback; routeByIntent checks it first and closes the task instead of
     * starting the next screen.
     */
    var exitRequested = false

    init {
        Handler()
    }

    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun loadAdsAndProceed(activity: SplashActivity) {
            // KEY_OPEN_APP picks the variant: false allows native_language and true allows
            // native_language_2, so at most one of the pair is requested. Example: with
            // KEY_OPEN_APP false and both flags true, only the first-open ad loads, into
            // layout_native_ad_1.
            val openApp = activity.getLocationPrefs().getBoolean("KEY_OPEN_APP", false)
            // Both requests are skipped when InterstitialAdManager.nativeLanguageAd already holds
            // an ad.
            if (InterstitialAdManager.nativeLanguageAd == null) {
                // A flag read that throws is treated as off, so that ad is not requested.
                val loadFirstOpen = try {
                    AdConfig.isAdsEnabled &&
                        AdConfig.remoteConfig.getBoolean("native_language") &&
                        !openApp
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (loadFirstOpen) {
                    AdManager.getInstance().loadNativeAd(
                        activity,
                        "YOUR_AD_UNIT_ID_NATIVE_LANGUAGE",
                        R.layout.layout_native_ad_1,
                        NativeLanguageAdCallback(),
                    )
                }
                val loadReopen = try {
                    AdConfig.isAdsEnabled &&
                        AdConfig.remoteConfig.getBoolean("native_language_2") &&
                        openApp
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (loadReopen) {
                    AdManager.getInstance().loadNativeAd(
                        activity,
                        "YOUR_AD_UNIT_ID_NATIVE_LANGUAGE_2",
                        R.layout.layout_native_ad_1,
                        NativeLanguageSecondAdCallback(),
                    )
                }
            }
            // The click ads use the same first-open and reopen split with layout_native_ad_2. They
            // are guarded by nativeLanguageClickAd on its own, so one slot can load while the
            // other is already filled.
            val openAppClick = activity.getLocationPrefs().getBoolean("KEY_OPEN_APP", false)
            if (InterstitialAdManager.nativeLanguageClickAd == null) {
                val loadFirstOpen = try {
                    AdConfig.isAdsEnabled &&
                        AdConfig.remoteConfig.getBoolean("native_language_click") &&
                        !openAppClick
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (loadFirstOpen) {
                    AdManager.getInstance().loadNativeAd(
                        activity,
                        "YOUR_AD_UNIT_ID_NATIVE_LANGUAGE_CLICK",
                        R.layout.layout_native_ad_2,
                        NativeLanguageClickAdCallback(),
                    )
                }
                val loadReopen = try {
                    AdConfig.isAdsEnabled &&
                        AdConfig.remoteConfig.getBoolean("native_language_click_2") &&
                        openAppClick
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (loadReopen) {
                    AdManager.getInstance().loadNativeAd(
                        activity,
                        "YOUR_AD_UNIT_ID_NATIVE_LANGUAGE_CLICK_2",
                        R.layout.layout_native_ad_2,
                        NativeLanguageClickSecondAdCallback(),
                    )
                }
            }

            // The outer check only asks whether the active network uses Wi-Fi transport; the inner
            // check also needs the internet and validated capabilities before an interstitial is
            // tried.
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nw = cm.activeNetwork
            val isOnline = nw != null && cm.getNetworkCapabilities(nw)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            if (isOnline) {
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val nw = cm.activeNetwork
                if (nw != null) {
                    val capabilities = cm.getNetworkCapabilities(nw)
                    if (capabilities != null &&
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ) {
                        // When the interstitial is requested the method returns and posts no
                        // delayed step; what follows is up to WifiInterstitialCallback.
                        if (AdConfig.isSplashInterstitialEnabled()) {
                            AdManager.getInstance().loadInterstitial(
                                activity,
                                WifiInterstitialCallback(activity)
                            )
                            return
                        }
                    }
                }
                // Reached on Wi-Fi that lacks those capabilities, or when the splash interstitial
                // is off: the next step runs on the main thread after 5000 ms.
                Handler(Looper.getMainLooper()).postDelayed(LowRatingOrWifiStep(activity, 6), 5000L)
            } else {
                // Off Wi-Fi, cellular transport with the interstitial enabled loads it with the
                // mobile-data callback, with no validation check. No network, or the interstitial
                // off, falls through to StorePageOrMobileDataStep after 5000 ms.
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mobileCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (mobileCapabilities != null &&
                    mobileCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    AdConfig.isSplashInterstitialEnabled()
                ) {
                    AdManager.getInstance().loadInterstitial(
                        activity,
                        MobileDataInterstitialCallback(activity)
                    )
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(StorePageOrMobileDataStep(activity, 7), 5000L)
                }
            }
        }
    }

    /**
     * Steps run in this order: content view and insets, remote config, consent, back handling,
     * optional registration, then the banner. Each branch of the final network block returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the splash layout by hand; a missing child view is reported by its resource name
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val frBanner = ViewBindings.findChildViewById(view, R.id.fr_banner) as FrameLayout? ?: throw missingView(R.id.fr_banner)
        // These two views are only checked for presence and are not kept; a layout without them
        // fails here.
        ViewBindings.findChildViewById(view, R.id.ivAppIcon) as ImageView? ?: throw missingView(R.id.ivAppIcon)
        ViewBindings.findChildViewById(view, R.id.llMainContainer) as LinearLayout? ?: throw missingView(R.id.llMainContainer)
        val mainLayout = view as RelativeLayout
        val tvLocationTracker = ViewBindings.findChildViewById(view, R.id.tvLocationTracker) as TextView?
            ?: throw missingView(R.id.tvLocationTracker)
        val tvSubLocationTracker = ViewBindings.findChildViewById(view, R.id.tvSubLocationTracker) as TextView?
            ?: throw missingView(R.id.tvSubLocationTracker)
        // The root layout is passed twice because the binding uses it both as its root and as the
        // main view that gets the insets listener.
        binding = ActivitySplashBinding(mainLayout, frBanner, mainLayout, tvLocationTracker, tvSubLocationTracker)
        setContentView(mainLayout)
        Log.e("TagSplash", "onCreate")
        // API 30 and up uses WindowCompat to draw behind the system bars. Older versions get the
        // same effect by clearing translucent flags, drawing bar backgrounds, setting fullscreen
        // layout flags and making both bars transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            @Suppress("DEPRECATION")
            window.apply {
                clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                )
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }

        // The content is laid out behind the bars, so the root's insets are handed to
        // SystemBarsInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.main, SystemBarsInsetsListener(14))
        val activity = this
        val contentView = activity.window.decorView

        // Setting this to true asks for dark status bar icons over the transparent bar.
        WindowCompat.getInsetsController(activity.window, contentView)?.isAppearanceLightStatusBars = true
        activity.window.statusBarColor = Color.TRANSPARENT
        Analytics.logEvent(MyApplication.instance, "splash_view")
        InterstitialAdManager.nativeLanguageAd
        // This is the only line in the class that sets configLoaded, so the countdown's early exit
        // depends on AdConfig calling onLoaded.
        AdConfig.listener = object : AdConfig.OnLoadListener {
            override fun onLoaded() {
                configLoaded = true
            }
        }
        // The default Remote Config instance is stored in AdConfig, where the flag reads in
        // loadAdsAndProceed and showBannerAd find it.
        val config =
            FirebaseApp.getInstance()
                .get(RemoteConfigComponent::class.java)
                .getDefault()
        AdConfig.remoteConfig = config
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // With a minimum fetch interval of 3600 s, fetchAndActivate can reuse values fetched less
        // than an hour earlier instead of asking the server again.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val setting = FirebaseRemoteConfigSettings(settingsBuilder)
        val remoteConfig = AdConfig.remoteConfig
        Tasks.call(remoteConfig.executor, SettingsUpdateTask(remoteConfig, setting))
        // Defaults are turned into strings. Byte arrays are decoded as UTF-8 and other values go
        // through toString, so a Boolean true becomes "true" and a Long 3 becomes "3".
        val defaults = AdConfig.defaults
        val stringMap: MutableMap<String, Any> = HashMap()
        for ((key, value) in defaults) {
            if (value is ByteArray) {
                stringMap[key] = String(value)
            } else {
                stringMap[key] = value.toString()
            }
        }
        try {
            val jsonObject = JSONObject(stringMap)
            remoteConfig.setDefaultsAsync(stringMap)
        } catch (e: JSONException) {
            Log.e(
                "FirebaseRemoteConfig",
                "The provided defaults map could not be processed.",
                e,
            )
            Tasks.forResult<Void>(null)
        }
        // The fetch runs asynchronously and its completion goes to an Analytics instance; onCreate
        // does not wait for it.
        remoteConfig.fetchAndActivate().addOnCompleteListener(Analytics())
        AdConfig.remoteConfig = AdConfig.remoteConfig
        // Consent is only requested when neither KEY_CONFIRM_CONSENT nor KEY_USER_GLOBAL_CONSENT
        // is stored as true; either flag goes straight to startCountdown.
        if (!getLocationPrefs().getBoolean("KEY_CONFIRM_CONSENT", false)) {
            if (!getLocationPrefs().getBoolean("KEY_USER_GLOBAL_CONSENT", false)) {
                // startCountdown is not called on this path, so the splash moves on only through
                // whatever the listeners built around consentCallback do. The consent information
                // object is kept in ConsentHolder, where it is shared beyond this method.
                val consentCallback = SplashConsentCallback(this)
                ConsentHolder.consentInformation =
                    UserMessagingPlatform.getConsentInformation(this)
                val paramsBuilder =
                    ConsentRequestParameters.Builder()
                // The request is sent as not being for a user under the age of consent.
                paramsBuilder.setTagForUnderAgeOfConsent(false)
                val params = paramsBuilder.build()
                ConsentHolder.consentInformation?.requestConsentInfoUpdate(
                    this,
                    params,
                    ConsentInfoUpdateListener(consentCallback),
                    app.consent.ConsentInfoFailureListener(consentCallback, 5),
                )
                Log.d("TagOnCreate", "loadConsentAdsSplash")
            } else {
                startCountdown()
            }
        } else {
            startCountdown()
        }

        this.prefs = LocationPrefs.fromContext(this)
        MyApplication.instance
        // Back press closes the whole task
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitRequested = true
                finishAffinity()
            }
        }
        this.onBackPressedDispatcher.addCallback(backCallback)
        // Registration is only tried when the gpslocation_pref file already has
        // pref_key_first_load, and then only if IS_USER_REGISTER is false or AUTH_TOKEN is empty.
        if (getSharedPreferences("gpslocation_pref", MODE_PRIVATE).contains("pref_key_first_load")) {
            Log.e("MyFirebaseMsgService", "initializeMobileAdsSdk: second time open")
            val isRegistered = LocationPrefs.fromContext(this).getBoolean("IS_USER_REGISTER", false)
            if (!(isRegistered) || LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", "")!!.isEmpty()) {
                Log.e("MyFirebaseMsgService", "initializeMobileAdsSdk: user not register")
                val call = ApiFactory.createUserService().create(ApiFactory.TrackerApi::class.java)
                try {
                    val manufacturer = Build.MANUFACTURER
                    // The device name is the manufacturer plus the model, e.g. "Acme" and "X1"
                    // give "Acme X1"; the brand takes the manufacturer's place when the
                    // manufacturer is null.
                    val deviceName = if (manufacturer != null) {
                        manufacturer + " " + Build.MODEL
                    } else {
                        Build.BRAND + " " + Build.MODEL
                    }
                    Log.e("RetrofitResponce", "onDeviceNameReceived: $deviceName")

                    val json = JsonObject()
                    json.addProperty("code", LocationPrefs.fromContext(this).prefs.getString("MY_CODE", ""))
                    json.addProperty("firebaseToken", LocationPrefs.fromContext(applicationContext).prefs.getString("firebaseToken", ""))
                    json.addProperty("userName", deviceName)
                    val currentLocation = JsonObject()
                    // The location is sent as latitude 0, longitude 0 at registration.
                    currentLocation.addProperty("latitude", 0)
                    currentLocation.addProperty("longitude", 0)
                    json.add("currentLocation", currentLocation)
                    // The response goes to RegisterUserCallback. The catch only covers exceptions
                    // thrown while building and enqueuing the request.
                    call.addUser(json).enqueue(RegisterUserCallback(this))
                } catch (e: Exception) {
                    ErrorLogger.logError(e, StringBuilder("Apicall: "), "MyFirebaseMsgService")
                }
            } else {
                Log.e("MyFirebaseMsgService", "initializeMobileAdsSdk: user already register")
            }
        }

        // Banner choice: Wi-Fi with internet and validated shows it, other Wi-Fi clears the
        // container, cellular shows it with no validation check, and no network clears it.
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = cm.activeNetwork
        val isOnline = nw != null && cm.getNetworkCapabilities(nw)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        if (isOnline) {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val nw = cm.activeNetwork
            if (nw != null) {
                val capabilities = cm.getNetworkCapabilities(nw)
                if (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    showBannerAd()
                    return
                }
            }
            binding!!.frBanner.removeAllViews()
            return
        } else {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mobileCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            if (mobileCapabilities != null && mobileCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                showBannerAd()
            } else {
                binding!!.frBanner.removeAllViews()
            }
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // The saved select_language code, defaulting to "en", is applied through MyApplication and
        // then again on the resources' configuration directly.
        MyApplication.setAppLocale(this, prefs!!.prefs.getString("select_language", "en"))
        val activity = this
        val resources: Resources = activity.resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val configuration = resources.configuration
        val locale = Locale(activity.prefs!!.prefs.getString("select_language", "en"))
        configuration.locale = locale
        resources.updateConfiguration(configuration, displayMetrics)
        // Setting the texts here re-reads these strings under the locale just applied, on every
        // resume.
        binding!!.tvLocationTracker.setText(R.string.app_name_splash)
        binding!!.tvSubLocationTracker.setText(R.string.splash_text)
        Log.e("TagSplash", "onNextAction resume")
    }

    /**
     * Loads the splash banner only when ads are enabled and banner_splash is true. A flag read
     * that throws counts as off, and then the banner container is emptied.
     */
    fun showBannerAd() {
        val showBanner = try {
            AdConfig.isAdsEnabled && AdConfig.remoteConfig.getBoolean("banner_splash")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (showBanner) {
            AdManager.getInstance().loadBanner(
                this,
                "YOUR_AD_UNIT_ID_BANNER_SPLASH",
                SplashBannerCallback(this),
            )
            return
        }
        binding!!.frBanner.removeAllViews()
    }

    /**
     * The wait for remote config only starts when the active network is Wi-Fi or cellular. With
     * neither, GroupDeletedOrOfflineStep runs after 5000 ms and no ads are loaded.
     */
    fun startCountdown() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = cm.activeNetwork
        val isWiFi = nw != null && cm.getNetworkCapabilities(nw)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        val isDataConnected = cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        if (isWiFi || isDataConnected) {
            Log.d("TagOnCreate", "Wifi-MobileData")
            // The timer runs 8000 ms with a tick every 100 ms, and a tick moves on only once
            // configLoaded is true and under 6500 ms remain, meaning at least 1500 ms have passed.
            // Example: if the config loads at 400 ms, the first tick past 1500 ms proceeds; if it
            // loads at 3000 ms, the next tick does.
            object : CountDownTimer(8000, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    if (configLoaded && millisUntilFinished < 6500) {
                        loadAdsAndProceed(this@SplashActivity)
                        // Cancelling stops later ticks and onFinish, so this countdown does not
                        // call loadAdsAndProceed again.
                        cancel()
                    }
                }

                override fun onFinish() {
                    // Reaching the end means no tick moved on: the remote config did not signal
                    // within 8 s, or only after the last tick. The splash moves on anyway, so it
                    // never waits longer than that. Flag reads that throw count as off.
                    loadAdsAndProceed(this@SplashActivity)
                }
            }.start()
        } else {
            Log.d("TagOnCreate", "else moveNext")
            Handler(Looper.getMainLooper()).postDelayed(GroupDeletedOrOfflineStep(this, 10), 5000L)
        }
    }

    /**
     * Picks the next screen from the launching intent and finishes the splash; a pending back
     * press takes priority over any route.
     */
    fun routeByIntent() {
        if (exitRequested) {
            finishAffinity()
            return
        }
        val data = intent?.data
        // A link's userCode is checked before its groupCode, so a link with both opens
        // CreateNewAccountActivity, and a link with neither opens LanguageActivity. The link is
        // forwarded as the new intent's data.
        if (data != null) {
            val userCode = data.getQueryParameter("userCode")
            if (userCode != null) {
                startActivity(Intent(this, CreateNewAccountActivity::class.java).apply { this.data = data })
                finish()
                return
            }
            val groupCode = data.getQueryParameter("groupCode")
            if (groupCode != null) {
                startActivity(Intent(this, JoinGroupActivity::class.java).apply { this.data = data })
                finish()
                return
            }
            startActivity(Intent(this, LanguageActivity::class.java).apply { this.putExtra("isFromSettings", false) })
            finish()
        } else {
            if (intent != null) {
                // Without link data, a zoneName extra opens ZoneLocateActivity with
                // isFromNotification set to true; any other intent opens LanguageActivity with
                // isFromSettings set to false.
                val zoneName = intent.getStringExtra("zoneName")
                if (zoneName != null) {
                    val intent = Intent(this, ZoneLocateActivity::class.java)
                    intent.putExtra("zoneName", zoneName)
                    intent.putExtra("isFromNotification", true)
                    startActivity(intent)
                    finish()
                } else {
                    startActivity(Intent(this, LanguageActivity::class.java).apply { this.putExtra("isFromSettings", false) })
                    finish()
                }
            } else {
                startActivity(Intent(this, LanguageActivity::class.java).apply { this.putExtra("isFromSettings", false) })
                finish()
            }
        }
    }
}

/*
 * Sets up the process at start: onCreate resolves the backend and socket addresses and builds one
 * GamAdConfig that AdsSDK receives. It then starts Adjust tracking, Mobile Ads, the app-open ad
 * manager, the social SDK, the socket repository, and Firebase Analytics and Remote Config, in
 * that order. The created application is kept in a static field for getInstance. Static fields
 * hold open screens and shared settings strings, so other code reads them without a context.
 * Static helpers copy text, set system-bar flags and apply the saved language, and logEvent sends
 * analytics events, creating the client lazily if needed.
 */
package com.jalravia.mytracker;

import adconfig.AdjustConfigSetup;
import adconfig.GamAdConfig;
import adjust.EventTrackingSuccessListener;
import app.ads.AdManager;
import ads.AppOpenManager;
import app.ads.InitializationLogger;
import location.EventTrackingFailureListener;
import app.location.LocationPrefs;
import session.SessionTrackingSuccessListener;
import app.ui.ChatFragment;
import app.ui.FriendsChatFragment;
import app.ui.FriendsFragment;
import app.ui.GroupsChatFragment;
import app.ui.GroupsFragment;
import app.ui.RealTimeTrackingFragment;
import app.ui.SavedPlacesFragment;
import app.ui.UnvisibleFriendFragment;
import app.ui.ZoneAlertFragment;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import logging.LogOnlyListener;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.qtonz.locationgps.phonetracker.R;
import com.jalravia.mytracker.activity.GroupActivity;
import com.jalravia.mytracker.activity.MainActivity;
import com.jalravia.mytracker.activity.RealTimeLocationActivity;
import com.jalravia.mytracker.activity.SplashActivity;
import com.jalravia.mytracker.activity.ZoneAlertActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Locale;

import sdk.AdsSDK;

import social.SocialSdk;

import socket.SocketRepository;

import base.AdsApplication;

import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.SettingsUpdateTask;

import tracking.AdjustState;

/**
 * adsConfig is not declared here, so it comes from AdsApplication; onCreate fills it before AdsSDK
 * reads it.
 */
public class MyApplication extends AdsApplication {


    /**
     * Process-wide static slots: the screens and tabs that are open.
     */
    public static RealTimeLocationActivity realTimeLocationActivity;
    public static GroupActivity groupActivity;

    public static MainActivity mainActivity;
    public static ZoneAlertActivity zoneAlertActivity;

    public static GroupsFragment groupsFragment;

    public static ZoneAlertFragment zoneAlertFragment;

    public static UnvisibleFriendFragment unvisibleFriendFragment;

    public static GroupsChatFragment groupsChatFragment;

    public static FriendsChatFragment friendsChatFragment;

    public static ChatFragment chatFragment;

    public static RealTimeTrackingFragment realTimeTrackingFragment;

    public static SavedPlacesFragment savedPlacesFragment;

    public static FriendsFragment friendsFragment;

    public boolean initialized = false;
    public long lastInterstitialTime = 0L;
    public String trackedCode;

    /**
     * mSocketURL takes the default serverUrl at construction, and onCreate replaces both. For
     * example, if only tracker.serverUrl is set, the socket URL falls back to that same resolved
     * server address.
     */
    public String serverUrl = "https://api.example";
    public String mSocketURL = serverUrl;

    /** The links the app shares; a group invite is groupInviteBaseUrl + "?groupCode=" + code. */
    public static final class AppLinks {
        public String groupInviteBaseUrl = "https://links.example/group";
    }

    public static AppLinks appLinks = new AppLinks();

    /** The map of the open group screen (GroupActivity), which a followed member's updates move. */
    public com.google.android.gms.maps.GoogleMap mgoogleMap;

    /**
     * Set at the start of onCreate, so getInstance returns null before the application object is
     * created.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public SocketRepository getSocketRepository() {
        return socketRepository;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setTrackedCode(String trackedCode) {
        this.trackedCode = trackedCode;
    }

    /**
     * Logs a screen view as an analytics event.
     */
    public void logScreenView(String screenName) {
        logEvent(new Bundle(), screenName);
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "code".
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
    }

    public FirebaseRemoteConfig remoteConfig;

    // Firebase Analytics
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Sets the immersive, navigation-hiding and light-status-bar flags on the window's decor view.
     */
    public static void hideSystemBars(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // The second call replaces the first, so the final visibility holds all three flags
        // together.
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

    }

    public static void setAppLocale(Context context, String languageCode) {

        LocationPrefs prefsHelper = LocationPrefs.fromContext(context);

        // The requested code is kept only if it matches the saved "select_language" preference,
        // ignoring case, and the preference defaults to "en". With "fr" saved, a call with "FR"
        // keeps "FR", while a call with "de" becomes "en".
        String savedLanguage = prefsHelper.prefs.getString("select_language", "en");

        // Only apply language if it matches saved preference
        if (!savedLanguage.equalsIgnoreCase(languageCode)) {
            languageCode = "en"; // fallback
        }

        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        // The fresh Configuration carries only the locale. Locale.setDefault also changes the
        // default for the whole process, not just this context.
        Configuration config = new Configuration();
        config.locale = locale;

        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    public static String locationUpdateInterval;
    public static String minStayMinutes;

    public SocketRepository socketRepository;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Assigned first so code run by the later setup steps can already reach getInstance.
        instance = this;
        // Settings of the run: the backend's address, when it is not the default.
        serverUrl = System.getProperty("tracker.serverUrl", serverUrl);
        mSocketURL = System.getProperty("tracker.socketUrl", serverUrl);
        // Ad configuration
        GamAdConfig gamAdConfig = new GamAdConfig();
        // gamAdConfig and adsConfig are the same object, so the later assignments through
        // adsConfig win: appOpenEnabled ends true and the client token ends as the string
        // resource.
        gamAdConfig.debug = false;
        gamAdConfig.testDeviceIds = new ArrayList<>();
        gamAdConfig.appOpenEnabled = false;
        gamAdConfig.facebookClientToken = "client_token";
        gamAdConfig.debug = false;
        gamAdConfig.application = this;
        adsConfig = gamAdConfig;

        String adjustToken = getString(R.string.adjust_token);
        AdjustConfigSetup adjustConfigSetup = new AdjustConfigSetup();
        adjustConfigSetup.enabled = true;
        adjustConfigSetup.adjustToken = adjustToken;
        adsConfig.adjustConfig = adjustConfigSetup;
        adsConfig.facebookClientToken = getString(R.string.facebook_client_token);
        adsConfig.tiktokToken = getString(R.string.tiktok_token);
        adsConfig.openAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        adsConfig.appOpenEnabled = true;

        // Ad SDK setup
        AdsSDK adsSdk = AdsSDK.getInstance();
        GamAdConfig config = adsConfig;
        // Startup stops with a RuntimeException if adsConfig is null, before any SDK is
        // configured.
        if (config == null) {
            throw new RuntimeException("Cant not set GamAdConfig null");
        }
        adsSdk.config = config;
        AdjustConfigSetup adjustSetup = config.adjustConfig;
        // A missing adjustConfig counts as disabled. Since debug was set to false above, the
        // environment resolves to "production".
        if (adjustSetup == null ? Boolean.FALSE : adjustSetup.enabled) {
            AdjustState.enabled = true;
            Boolean debug = config.debug;
            String token = config.adjustConfig.adjustToken;
            String environment = debug.booleanValue() ? "sandbox" : "production";
            Application application = adsSdk.config.application;
            AdjustConfig adjustConfig = new AdjustConfig(application, token, environment);
            // All the listeners and flags are set before Adjust.onCreate receives the config.
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            adjustConfig.setPreinstallTrackingEnabled(true);
            adjustConfig.setOnAttributionChangedListener(new LogOnlyListener());
            adjustConfig.setOnEventTrackingSucceededListener(new EventTrackingSuccessListener());
            adjustConfig.setOnEventTrackingFailedListener(new EventTrackingFailureListener());
            adjustConfig.setOnSessionTrackingSucceededListener(new SessionTrackingSuccessListener());
            adjustConfig.setOnSessionTrackingFailedListener(new logging.SessionFailureLogger());
            adjustConfig.setSendInBackground(true);
            Adjust.onCreate(adjustConfig);
            adsSdk.config.application.registerActivityLifecycleCallbacks(new AdsSDK.AdjustLifecycleCallbacks());
        }

        AdManager manager = AdManager.getInstance();
        ArrayList<String> testDeviceIds = config.testDeviceIds;
        String tiktokToken = config.tiktokToken;
        // WebView data directories must differ between processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (processName != null && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        MobileAds.initialize(this, new InitializationLogger());
        // The test device list is the empty list set above, so no device is marked as a test
        // device.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        // A null token leaves tokenAdjust unchanged and only logs a warning.
        if (tiktokToken != null) {
            manager.tokenAdjust = tiktokToken;
        } else {
            Log.w("Example-Apps", "TokenAdjust is null");
        }
        manager.appContext = this;
        // Registers the app-open manager for activity and process lifecycle events, resets its
        // initialized flag, and then sets its ad unit id.
        if (config.appOpenEnabled) {
            AppOpenManager appOpenManager = AppOpenManager.getInstance();
            Application application = config.application;
            String openAdId = config.openAdId;
            appOpenManager.initialized = false;
            appOpenManager.application = application;
            application.registerActivityLifecycleCallbacks(appOpenManager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
            appOpenManager.appResumeAdId = openAdId;
        }

        SocialSdk.clientToken = config.facebookClientToken;
        SocialSdk.initialize(this);

        AdManager.getInstance().trackClicks = true;
        AdManager.getInstance().shown = true;
        AppOpenManager appOpenManager = AppOpenManager.getInstance();
        Log.d("AppOpenManager", "disableAppResumeWithActivity: ".concat(SplashActivity.class.getName()));
        // Adds SplashActivity to the manager's disabledAppResumeList, as the log line records.
        appOpenManager.disabledAppResumeList.add(SplashActivity.class);

        // getSocketRepository returns null until this point, and initSocket runs straight after
        // construction.
        socketRepository = new SocketRepository(1);
        socketRepository.initSocket();



        // These static strings are reset on every process start, overwriting any value left from
        // before.
        locationUpdateInterval = "60000";
        minStayMinutes = "5";

        // A failure here is only printed, and startup continues with the fields unset on a fresh
        // start. logEvent retries getting the analytics client on its own.
        try {

            FirebaseApp.initializeApp(this);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            remoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent.class).getDefault();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets a two-second minimum fetch interval, queues the settings task on Remote Config's
        // executor, then starts a fetch whose completion goes to RemoteConfigFetchListener.
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(2L);
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(settingsBuilder);
        FirebaseRemoteConfig remote = remoteConfig;
        SettingsUpdateTask settingsTask = new SettingsUpdateTask(remote, settings);
        Tasks.call(remote.executor, settingsTask);
        remoteConfig.fetch().addOnCompleteListener(new app.dispatch.RemoteConfigFetchListener(this, 1));
    }

    /**
     * Creates the analytics client on first use if onCreate did not, then passes the bundle and
     * event name on. Any exception is printed and swallowed, so callers never see a failure.
     */
    public final void logEvent(Bundle bundle, String eventName) {
        try {
            if (firebaseAnalytics != null) {
                firebaseAnalytics.a(bundle, eventName);
            } else {
                firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.a(bundle, eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Loads and shows interstitial, native and banner ads through the Google Mobile Ads SDK from one
 * shared instance, and reports each outcome to an AdCallback. An interstitial reaches the
 * interstitialAd field, and showInterstitial takes it from there: it shows a LoadingDialog, then
 * posts a ShowInterstitialTask that calls show 800 ms later. The splash load arms two main-looper
 * tasks, SplashDelayTask and SplashTimeoutTask, and a SplashAdListener. These share the timedOut,
 * delayElapsed, handler and timeoutTask fields to decide which of them shows the ad or moves the
 * caller on. Paid-event listeners read placementId from this instance when revenue arrives.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.qtonz.locationgps.phonetracker.R;

import app.callback.AdCallback;
import app.interstitial.AdConfig;
import app.ads.model.AdSlot;
import app.dialog.LoadingDialog;
import nativeads.INativeAd;
import nativeads.NativeAdRequest;
import androidx.activity.ComponentActivity;

public final class AdManager {
    /**
     * Filled lazily by getInstance and instance(), and every static entry point goes through it.
     */
    public static AdManager instance;
    /**
     * Read by the interstitial, banner and native paid listeners each time a paid event arrives;
     * while it is null, only the paid-impression report is made.
     */
    public String placementId;
    /**
     * The loading dialog that showInterstitial puts up before the ad appears; it is dismissed when
     * the ad is dismissed or fails to show, or by ShowInterstitialTask when the activity is no
     * longer resumed.
     */
    @Nullable
    public LoadingDialog dialog;

    /**
     * False from the constructor; while false, the full-screen callbacks call onNextAction after
     * dismissal or a show failure, and while true, ShowInterstitialTask calls it before the ad is
     * shown.
     */
    public boolean shown;
    /**
     * Set by SplashTimeoutTask once SPLASH_TIMEOUT passes; from then on SplashAdListener ignores a
     * late load or failure. The splash loadInterstitial resets it.
     */
    public boolean timedOut;
    @Nullable
    public Context appContext;
    @Nullable
    public InterstitialAd interstitialAd;
    @Nullable
    public Handler handler;
    @Nullable
    public SplashTimeoutTask timeoutTask;
    public int attemptCount = 0;

    public final int maxRetries = 3;
    public final int maxLoadCount = 100;
    /**
     * When true, a click on a native, interstitial or banner ad also sets AdState.adClicked.
     */
    public boolean trackClicks = false;
    /**
     * Set by SplashDelayTask when SPLASH_DELAY passes with no ad yet; SplashAdListener then shows
     * the ad as soon as it loads.
     */
    public boolean delayElapsed = false;
    /** The Adjust token the application hands over at start. */
    @Nullable
    public String tokenAdjust;

    public AdManager() {
        shown = false;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /**
     * Loads one interstitial for adUnitId; the result comes back only through
     * callback.onInterstitialLoaded or onLoadFailed, and the interstitialAd field is left alone.
     */
    public void loadInterstitial(Context context, String adUnitId, AdCallback callback) {
        // The count stored under the ad unit id, 0 when absent, is compared with maxLoadCount; a
        // stored 100 gives 100 >= 100, so the callback gets a null ad and no request is made.
        if (context.getSharedPreferences("setting_admob.pref", Context.MODE_PRIVATE).getInt(adUnitId, 0) >= maxLoadCount) {
            callback.onInterstitialLoaded(null);
            return;
        }

        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                Log.i("Demo-Labs", error.getMessage());
                if (callback != null) {
                    callback.onLoadFailed(error);
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (callback != null) {
                    callback.onInterstitialLoaded(interstitialAd);
                }
                // The paid listener is attached after the callback has run, and it reports with
                // the context this load was made with.
                interstitialAd.setOnPaidEventListener(new InterstitialPaidListener(AdManager.this, context, interstitialAd));
            }
        });
    }

    /**
     * Requests one native ad with video starting muted. The loaded ad goes to NativeLoadListener,
     * which hands it to callback.onNativeAdLoaded and attaches its paid listener; the AdListener
     * below handles clicks, failure and impressions.
     */
    public void loadNative(Context context, String adUnitId, AdCallback callback) {
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        
        NativeLoadListener nativeListener = new NativeLoadListener(this, callback, context, adUnitId);

        AdListener listener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (trackClicks) {
                    AdState.getInstance().adClicked = true;
                }
                if (callback != null) {
                    callback.onAdClicked();
                }
                // Here the click is reported after the callback hears it, while BannerAdListener
                // reports before.
                AdAnalytics.logAdClick(context, adUnitId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onLoadFailed(error);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.onAdImpression();
                }
            }
        };

        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeListener)
                .withAdListener(listener)
                .withNativeAdOptions(nativeOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad held in interstitialAd; when there is none, the caller moves on at once through
     * onNextAction. The show itself runs in ShowInterstitialTask, 800 ms after a loading dialog
     * appears, and only when the whole process is at least RESUMED.
     */
    public void showInterstitial(ComponentActivity activity, AdCallback callback) {
        if (interstitialAd == null) {
            callback.onNextAction();
            return;
        }

        // Replaces the paid listener set at load time with one for the shown ad.
        interstitialAd.setOnPaidEventListener(new ShownInterstitialPaidListener(this, 1));

        // Cancels any pending splash timeout, so it cannot call onNextAction or start a second
        // show while this one is underway.
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (trackClicks) {
                    AdState.getInstance().adClicked = true;
                }
                String adUnitId = interstitialAd.getAdUnitId();
                AdAnalytics.logAdClick(appContext, adUnitId);
            }

            @Override public void onAdDismissedFullScreenContent() {
                AdState.getInstance().interstitialShowing = false;
                // With the field cleared, a later showInterstitial without a new ad goes straight
                // to onNextAction.
                interstitialAd = null;
                if (callback != null) {
                    // With shown false, the caller's next step runs here after dismissal, followed
                    // by onAdClosed.
                    if (!shown) {
                        callback.onNextAction();
                    }
                    callback.onAdClosed();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                interstitialAd = null;
                if (callback != null) {
                    callback.onShowFailed(adError);
                    // On a show failure, the failure is reported before the caller moves on.
                    if (!shown) {
                        callback.onNextAction();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdState.getInstance().interstitialShowing = true;
            }
        });

        // This checks the process-wide lifecycle rather than the activity's; when the app is not
        // in the foreground, no dialog or task is started. ShowInterstitialTask checks the
        // activity itself later.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
            try {
                // Any dialog still up from an earlier show is dismissed before a new one replaces
                // the field.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new LoadingDialog(activity);
                try {
                    // If the dialog cannot be shown, the caller moves on and no show is scheduled;
                    // if creating it fails instead, dialog is left null and the show is still
                    // scheduled.
                    dialog.show();
                    AdState.getInstance().interstitialShowing = true;
                } catch (Exception e) {
                    callback.onNextAction();
                    return;
                }
            } catch (Exception e) {
                dialog = null;
                e.printStackTrace();
            }

            Handler mHandler = new Handler();
            // The ad is shown 800 ms after the dialog appears, through ShowInterstitialTask.
            mHandler.postDelayed(new ShowInterstitialTask(this, activity, callback, interstitialAd), 800L);
        }
    }

    /** How long the splash waits before showing a loaded interstitial, and at most for one to load. */
    public static final long SPLASH_DELAY = 5000L;
    public static final long SPLASH_TIMEOUT = 20000L;
    public static final String SPLASH_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Same as getInstance.
     */
    public static AdManager instance() {
        return getInstance();
    }

    /**
     * The splash interstitial: shown once it has loaded and SPLASH_DELAY has passed. A failed load
     * goes on at once, and SPLASH_TIMEOUT goes on without an ad.
     */
    public void loadInterstitial(Activity activity, AdCallback callback) {
        // Reset for each splash, so a previous run's timeout or delay flag does not decide this
        // one.
        timedOut = false;
        delayElapsed = false;
        interstitialAd = null;
        // Bound to the main looper, so both tasks run on the UI thread whatever thread calls this.
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new SplashTimeoutTask(this, activity, callback);
        handler.postDelayed(timeoutTask, SPLASH_TIMEOUT);
        // Example with 5000 ms and 20000 ms: an ad loaded at 3 s waits in interstitialAd and
        // SplashDelayTask shows it at 5 s. One loaded at 8 s is shown at once by SplashAdListener,
        // because delayElapsed is set. With none by 20 s, the timeout calls onNextAction.
        handler.postDelayed(new SplashDelayTask(this, activity, callback), SPLASH_DELAY);
        // Subject to the per-unit load cap; a capped unit yields a null ad, which SplashAdListener
        // ignores, so the timeout moves the caller on.
        loadInterstitial(activity, SPLASH_INTERSTITIAL_ID, new SplashAdListener(this, activity, callback));
    }

    /** Loads an interstitial to keep for later; a loaded one reaches callback.onAdLoaded(slot). */
    public void load(@Nullable Context context, String adUnitId, AdCallback callback) {
        // A null context ends the call without any callback.
        if (context == null) return;
        loadInterstitial(context, adUnitId, new AdCallback() {
            @Override
            public void onInterstitialLoaded(InterstitialAd ad) {
                // A null ad, from the load cap, is dropped here, so the caller hears neither a
                // load nor a failure.
                if (ad != null) callback.onAdLoaded(new AdSlot(ad));
            }

            @Override
            public void onLoadFailed(LoadAdError error) {
                callback.onLoadFailed(error);
            }
        });
    }

    /** Shows a kept interstitial; with none to show, the caller goes on at once. */
    public void showInterstitial(Context context, @Nullable AdSlot slot, AdCallback callback) {
        // A missing slot, or one whose shouldSkip is true, sends the caller on at once.
        if (slot == null || slot.shouldSkip()) {
            callback.onNextAction();
            return;
        }
        // Marks the slot as in use and puts its ad in the shared field that the two-argument
        // showInterstitial reads.
        slot.showing = true;
        interstitialAd = slot.interstitialAd;
        // context must be a ComponentActivity, or the cast throws ClassCastException.
        showInterstitial((ComponentActivity) context, callback);
    }

    /** The same, for callers that call it on the class; callback is an AdCallback. */
    public static void showInterstitial(Context context, @Nullable AdSlot slot, Object callback) {
        // callback must be an AdCallback, or the cast throws ClassCastException.
        getInstance().showInterstitial(context, slot, (AdCallback) callback);
    }

    /** Loads a native ad; a loaded one reaches callback.onNativeAdLoaded, to be shown later. */
    public void loadNativeAd(Activity activity, String adUnitId, int layoutId, AdCallback callback) {
        // Only requests the ad; the callback decides when to render it.
        loadNative(activity, adUnitId, callback);
    }

    /** Loads a native ad into frame (layoutId), with the shimmer shown until it is there. */
    public void loadNativeAd(Activity activity, String adUnitId, FrameLayout frame, int layoutId,
                             ShimmerFrameLayout shimmer, INativeAd listener) {
        // NativeAdRequest is the AdCallback of this load and carries the frame, shimmer and
        // layoutId.
        loadNative(activity, adUnitId, new NativeAdRequest(this, new AdCallback(), layoutId, activity, frame, shimmer));
    }

    public void showNativeAd(Activity activity, @Nullable NativeAd nativeAd, FrameLayout frame, ShimmerFrameLayout shimmer) {
        // This method and the next three all render through the five-argument populateNativeAdView
        // with layout_native_ad_1.
        populateNativeAdView(activity, nativeAd, frame, shimmer, R.layout.layout_native_ad_1);
    }

    /** The same, for callers that call it on the class. */
    public static void showNativeAd(Activity activity, @Nullable NativeAd nativeAd, ViewGroup frame, ShimmerFrameLayout shimmer) {
        getInstance().populateNativeAdView(activity, nativeAd, frame, shimmer, R.layout.layout_native_ad_1);
    }

    public void populateNativeAd(Activity activity, @Nullable NativeAd nativeAd, FrameLayout frame, ShimmerFrameLayout shimmer) {
        populateNativeAdView(activity, nativeAd, frame, shimmer, R.layout.layout_native_ad_1);
    }

    public void populateNativeAdView(Activity activity, @Nullable NativeAd nativeAd, FrameLayout frame, ShimmerFrameLayout shimmer) {
        populateNativeAdView(activity, nativeAd, frame, shimmer, R.layout.layout_native_ad_1);
    }

    /** Puts the ad's texts into layoutId and that into frame; no ad empties frame. */
    public void populateNativeAdView(Activity activity, @Nullable NativeAd nativeAd, ViewGroup frame,
                                     @Nullable ShimmerFrameLayout shimmer, int layoutId) {
        // The shimmer is stopped and hidden first, so even a null ad leaves no placeholder behind.
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
        // The frame is cleared before the null check, so passing null removes any earlier ad.
        frame.removeAllViews();
        if (nativeAd == null) return;
        // Inflated without attaching. The layout's root must be a NativeAdView with ad_headline,
        // ad_body and ad_call_to_action views, or the cast or setText fails.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(layoutId, frame, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView action = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        action.setText(nativeAd.getCallToAction());
        // Asset views are registered before setNativeAd, so the SDK binds the ad to every
        // registered view.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setNativeAd(nativeAd);
        frame.addView(adView);
        frame.setVisibility(View.VISIBLE);
    }

    /** A banner in the activity's fr_banner frame; on failure the callback hears onLoadFailed. */
    public void loadBanner(Activity activity, String adUnitId, AdCallback callback) {
        FrameLayout container = activity.findViewById(R.id.fr_banner);
        // Without an fr_banner view, a detached frame is used: the load still runs, but nothing
        // appears on screen.
        if (container == null) container = new FrameLayout(activity);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(activity);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        // Any earlier banner in the frame is removed before the new one is added.
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(new BannerAdListener(this, shimmer, container, callback, adView, adUnitId));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same as loadBanner.
     */
    public void loadBannerAd(Activity activity, String adUnitId, AdCallback callback) {
        loadBanner(activity, adUnitId, callback);
    }
}

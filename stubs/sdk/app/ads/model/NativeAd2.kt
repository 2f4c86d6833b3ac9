/*
 * Stand-in name for the AdMob native ad (AdMob is not served here): the name under which the ad
 * callbacks and the InterstitialAdManager slots hold a loaded native ad.
 */
package app.ads.model

typealias NativeAd2 = com.google.android.gms.ads.nativead.NativeAd

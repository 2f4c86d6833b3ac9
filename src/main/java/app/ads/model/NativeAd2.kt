package app.ads.model

/** A loaded native ad, as the ad callbacks and the InterstitialAdManager slots hold it. */
typealias NativeAd2 = com.google.android.gms.ads.nativead.NativeAd

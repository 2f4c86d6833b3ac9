/*
 * Static helpers that report ad events. Clicks and paid impressions go to Firebase Analytics as
 * ad_click and paid_ad_impression. Placement revenue only goes to the debug log.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Ad click and ad revenue reports: a click, a paid event, and the same per placement.
 */
public final class AdAnalytics {
    private AdAnalytics() {
    }

    public static void logAdClick(Context context, String adUnitId) {
        // A null context returns early, and nothing is recorded.
        if (context == null) return;
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adUnitId);
        FirebaseAnalytics.getInstance(context).logEvent("ad_click", params);
    }

    public static void logPaidImpression(Context context, AdValue adValue, String adUnitId, String mediationAdapterClassName) {
        if (context == null) return;
        Bundle params = new Bundle();
        // The value is converted from micros to currency units, so 1_500_000 micros gives 1.5.
        params.putDouble("value", adValue.getValueMicros() / 1_000_000.0);
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("ad_unit_id", adUnitId);
        params.putString("network", mediationAdapterClassName);
        FirebaseAnalytics.getInstance(context).logEvent("paid_ad_impression", params);
    }

    public static void logPlacementRevenue(AdValue adValue, String adUnitId, String placementId) {
        // Writes one debug line under tag AdRevenue, showing the raw micros rather than converted
        // units.
        Log.d("AdRevenue", placementId + " " + adUnitId + ": " + adValue.getValueMicros() + " micros "
                + adValue.getCurrencyCode());
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (not served here): one ad network adapter's state.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}

/*
 * Stand-in for an Adjust listener interface (not served here).
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution value);
}

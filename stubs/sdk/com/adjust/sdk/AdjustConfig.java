/*
 * Stand-in for Adjust's configuration (not served here): holds what the app sets.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final Context context;
    public final String appToken;
    public final String environment;
    LogLevel logLevel = LogLevel.INFO;
    boolean preinstallTrackingEnabled;
    boolean sendInBackground;
    OnAttributionChangedListener attributionListener;
    OnEventTrackingSucceededListener eventSuccessListener;
    OnEventTrackingFailedListener eventFailureListener;
    OnSessionTrackingSucceededListener sessionSuccessListener;
    OnSessionTrackingFailedListener sessionFailureListener;

    /**
     * Token and environment are stored as given; the Adjust SDK's constructor also checks them (a
     * 12-character token, sandbox or production) and logs an error otherwise.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) { this.logLevel = logLevel; }
    public void setPreinstallTrackingEnabled(boolean enabled) { preinstallTrackingEnabled = enabled; }
    public void setSendInBackground(boolean enabled) { sendInBackground = enabled; }
    public void setOnAttributionChangedListener(OnAttributionChangedListener l) { attributionListener = l; }
    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener l) { eventSuccessListener = l; }
    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener l) { eventFailureListener = l; }
    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener l) { sessionSuccessListener = l; }
    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener l) { sessionFailureListener = l; }
}

/*
 * Stand-in for the ad library's application base class (not served here): an Application that
 * holds the ad configuration its subclass fills in.
 */
package base;

import android.app.Application;

import adconfig.GamAdConfig;

public class AdsApplication extends Application {
    public GamAdConfig adsConfig;
}

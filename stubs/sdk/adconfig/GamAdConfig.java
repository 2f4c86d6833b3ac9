/*
 * Stand-in for the ad library's configuration (not served here): plain settings the app fills in.
 */
package adconfig;

import android.app.Application;

import java.util.ArrayList;

public class GamAdConfig {
    public Boolean debug = false;
    public ArrayList<String> testDeviceIds = new ArrayList<>();
    public boolean appOpenEnabled;
    public String facebookClientToken;
    public Application application;
    public AdjustConfigSetup adjustConfig;
    public String tiktokToken;
    public String openAdId;
}

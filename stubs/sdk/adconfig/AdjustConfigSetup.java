/*
 * Stand-in for the ad library's Adjust settings (not served here): whether Adjust is on, and its token.
 */
package adconfig;

public class AdjustConfigSetup {
    public boolean enabled;
    public String adjustToken;
}

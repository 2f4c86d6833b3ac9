/*
 * Stand-in for the ad library's Adjust switch (not served here): whether Adjust was set up.
 */
package tracking;

public class AdjustState {
    public static boolean enabled;
}

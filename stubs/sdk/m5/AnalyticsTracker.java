/*
 * Stand-in for the Vungle SDK's analytics tracker (not served here): records nothing.
 */
package m5;

import md.Analytics;

public class AnalyticsTracker implements Analytics {
}

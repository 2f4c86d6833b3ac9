/*
 * Stand-in for the analytics tracker SDK (not served here), under the package some screens import.
 */
package app.analytics

typealias AnalyticsTracker = analytics.AnalyticsTracker

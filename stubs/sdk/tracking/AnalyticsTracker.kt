/*
 * Stand-in for the analytics tracker SDK (not served here), under the package one screen imports.
 */
package tracking

typealias AnalyticsTracker = analytics.AnalyticsTracker

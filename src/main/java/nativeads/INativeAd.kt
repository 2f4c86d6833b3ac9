/*
 * A single callback with no arguments, so closing the ad passes on no reward data.
 */
package nativeads

/** Told when a rewarded ad shown in place of a native one is closed. */
interface INativeAd {
    fun onRewardedAdClosed()
}

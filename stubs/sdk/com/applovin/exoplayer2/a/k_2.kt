/*
 * Stand-in for the Facebook SDK's shake callback (not served here): what a shake listener does
 * when a shake is detected.
 */
package com.applovin.exoplayer2.a

fun interface k_2 {
    fun b()
}

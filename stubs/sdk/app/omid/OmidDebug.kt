/*
 * Stand-in for the Open Measurement SDK's debug switch (not served here): off unless set.
 */
package app.omid

object OmidDebug {
    @JvmField
    var enabled: Boolean = false
}

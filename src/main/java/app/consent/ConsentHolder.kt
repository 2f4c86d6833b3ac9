/*
 * A single process-wide field that stays null until assigned, so readers must check for null
 * first.
 */
package app.consent

import com.google.android.ump.ConsentInformation

/**
 * The consent information of the consent request the splash made ([consentInformation]), kept for
 * a later reset.
 */
object ConsentHolder {
    @JvmField
    var consentInformation: ConsentInformation? = null
}

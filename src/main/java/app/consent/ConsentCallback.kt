/*
 * Every method except host has an empty or forwarding default, so an implementer must write host
 * and then only the steps it needs.
 */
package app.consent

import android.app.Activity
import com.google.android.ump.FormError

/**
 * The steps of the consent flow, told to the screen that waits for it. The flow calls
 * onStatusChanged, onFormShowing, onConsentObtained and onConsentFormError; by default the first
 * and third pass on to onConsentStatus and onConsentAccepted.
 */
interface ConsentCallback {
    /** The screen the consent form shows over. */
    fun host(): Activity

    fun onStatusChanged(status: Int) = onConsentStatus(status)

    fun onConsentStatus(status: Int) {}

    fun onFormShowing() {}

    fun onConsentObtained() = onConsentAccepted()

    /**
     * Nothing in this interface forwards to onConsentNone or onConsentConfirmed, so they run only
     * when the flow calls them directly.
     */
    fun onConsentNone() {}

    fun onConsentAccepted() {}

    fun onConsentFormError(formError: FormError) {}

    fun onConsentConfirmed(confirmed: Boolean) {}
}

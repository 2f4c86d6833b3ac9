/*
 * Runs after UMP reports that the consent information was updated, and decides between loading a
 * form and finishing at once. The callback's host activity is the context both for getting the
 * consent information and for loading the form.
 */
package consent

import app.consent.ConsentCallback
import app.consent.ConsentFormListener
import app.consent.ConsentHolder
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The consent state is known: a form, when there is one, is loaded and shown; otherwise the
 * callback hears that consent is obtained. Every path ends in a callback step.
 */
class ConsentInfoUpdateListener(val callback: ConsentCallback) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        val activity = callback.host()
        // A ConsentInformation already kept in ConsentHolder takes priority over getting a new
        // one.
        val info = ConsentHolder.consentInformation ?: UserMessagingPlatform.getConsentInformation(activity)
        if (info.isConsentFormAvailable) {
            UserMessagingPlatform.loadConsentForm(
                activity,
                ConsentFormListener(info, callback, true),
            ) { error -> callback.onConsentFormError(error) }
        } else {
            callback.onConsentObtained()
        }
    }
}

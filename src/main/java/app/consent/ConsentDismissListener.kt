/*
 * Turns the consent form's dismissal into exactly one callback. A non-null FormError goes to
 * onConsentFormError; a close without an error goes to onConsentObtained, which by default passes
 * on to onConsentAccepted.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/** The consent form was closed: with an error the callback hears it, otherwise consent is obtained. */
class ConsentDismissListener(val callback: ConsentCallback) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            callback.onConsentFormError(error)
        } else {
            callback.onConsentObtained()
        }
    }
}

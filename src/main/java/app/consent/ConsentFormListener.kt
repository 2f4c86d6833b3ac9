/*
 * Reacts to a loaded consent form by reporting the consent status, showing the form with a
 * ConsentDismissListener, or signalling that consent was obtained, depending on the status and
 * showForm.
 */
package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import com.google.android.ump.ConsentInformation

class ConsentFormListener(
    consentInformation: ConsentInformation,
    val callback: ConsentCallback,
    val showForm: Boolean
) : OnConsentFormLoadSuccessListener {

    val consentInformation: ConsentInformation = consentInformation

    override fun onConsentFormLoadSuccess(form: ConsentForm) {

        // With showForm false, the status is reported first, and a NOT_REQUIRED status then also
        // triggers onConsentObtained. A REQUIRED status shows nothing, and any other status
        // matches no branch.
        if (!showForm) {
            callback.onStatusChanged(consentInformation.consentStatus)
        }

        when {

            consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED -> {
                if (showForm) {
                    callback.onFormShowing()
                    form.show(
                        callback.host(),
                        ConsentDismissListener(callback)
                    )
                }
            }

            consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                callback.onConsentObtained()
            }
        }
    }
}

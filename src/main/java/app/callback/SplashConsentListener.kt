/*
 * Reacts to consent results on the splash screen. Accepted, form-error and confirmation results
 * each lead to startCountdown, while the status and none results do nothing. Accepted and
 * confirmed outcomes are stored as booleans in the location prefs. A declined confirmation resets
 * the shared consent information.
 */
package app.callback

import app.consent.ConsentCallback
import com.google.android.ump.FormError as ConsentFormError
import com.jalravia.mytracker.activity.SplashActivity
import app.consent.ConsentHolder

class SplashConsentListener(
    val activity: SplashActivity
) : ConsentCallback {
    override fun onConsentStatus(status: Int) {
    }

    override fun onConsentNone() {
    }

    override fun onConsentAccepted() {
        activity.getLocationPrefs().putBoolean("KEY_USER_GLOBAL_CONSENT", true)
        activity.startCountdown()
    }

    override fun onConsentFormError(formError: ConsentFormError) {
        activity.startCountdown()
    }

    override fun onConsentConfirmed(confirmed: Boolean) {
        if (confirmed) {
            activity.getLocationPrefs().putBoolean("KEY_CONFIRM_CONSENT", true)
        } else {
            // When ConsentHolder.consentInformation is null, nothing is reset.
            ConsentHolder.consentInformation?.reset()
        }
        activity.startCountdown()
    }

    override fun host(): SplashActivity = activity
}

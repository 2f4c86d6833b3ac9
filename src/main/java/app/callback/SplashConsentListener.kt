package app.callback

import app.consent.ConsentCallback
import com.google.android.ump.FormError as ConsentFormError
import com.jalravia.mytracker.activity.SplashActivity
import app.consent.ConsentHolder as h_2

class SplashConsentListener(
    val activity: SplashActivity
) : ConsentCallback {
    override fun onConsentStatus(status: Int) {
    }

    override fun onConsentNone() {
    }

    /**
     * Accepted, confirmed, declined and failed consent all end in startCountdown, so the splash
     * always moves on.
     */
    override fun onConsentAccepted() {
        activity.prefHelper().putBoolean("KEY_USER_GLOBAL_CONSENT", true)
        activity.startCountdown()
    }

    override fun onConsentFormError(formError: ConsentFormError) {
        activity.startCountdown()
    }

    override fun onConsentConfirmed(confirmed: Boolean) {
        if (confirmed) {
            activity.prefHelper().putBoolean("KEY_CONFIRM_CONSENT", true)
        } else {
            // When h_2.consentInformation is null, nothing is reset.
            h_2.consentInformation?.reset()
        }
        activity.startCountdown()
    }

    override fun host(): SplashActivity = activity
}

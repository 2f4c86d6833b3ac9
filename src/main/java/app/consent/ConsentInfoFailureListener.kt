/*
 * Passes a failed consent-info update to the consent callback when kind is 5. For any other kind
 * the failure is dropped, with no call and no log.
 */
package app.consent

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * A failure listener, chosen by [kind]. Kind 5 ([target] a ConsentCallback): the consent state
 * could not be read; the callback hears it as a consent error.
 */
class ConsentInfoFailureListener(val target: Any, val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        when (kind) {
            5 -> (target as ConsentCallback).onConsentFormError(error)
        }
    }
}

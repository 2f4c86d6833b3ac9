/*
 * Runs one deferred task on payload, chosen by kind: 1 shows an app-open ad from an AdState with a
 * full-screen callback attached, and 5 re-lays out a TextInputLayout's edit text; other kinds do
 * nothing.
 */
package app.ui.compat

import app.ads.AdFullScreenCallback
import app.ads.AdState
import com.google.android.material.textfield.TextInputLayout

class DispatchRunnable(
    val payload: Any,
    /** Selects the task that [run] performs on [payload]. */
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val s = payload as AdState
                s.appOpenAd?.let { ad ->
                    ad.fullScreenContentCallback = AdFullScreenCallback(s)
                    ad.show(s.activity)
                }
            }
            5 -> (payload as TextInputLayout).editText!!.requestLayout()
        }
    }
}

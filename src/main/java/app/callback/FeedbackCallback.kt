/*
 * Completion handler for a feedback submission: it shows a confirmation toast, clears the feedback
 * field, closes the progress dialog only if it is showing, and then finishes the activity.
 */
package app.callback

import android.widget.Toast
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.FeedbackActivity

class FeedbackCallback(private val activity: FeedbackActivity) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Toast.makeText(activity, activity.getString(R.string.feedback_submit), Toast.LENGTH_SHORT).show()
        activity.binding.etFeedback.setText("")
        if (activity.progressDialog.isShowing) {
            activity.progressDialog.dismiss()
        }
        activity.finish()
    }
}

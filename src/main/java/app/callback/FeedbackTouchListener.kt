/*
 * Hides the soft keyboard on the feedback screen whenever a touch reaches the view this listener
 * is attached to.
 */
package app.callback

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jalravia.mytracker.activity.FeedbackActivity

class FeedbackTouchListener(val activity: FeedbackActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        activity.apply {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                0
            )
        }
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // clicks and scrolling after the keyboard closes.
        return false
    }
}

/*
 * Turns a touch x position on a StarRatingBar into a rating and pushes it to the bar on every
 * touch event. The event is always consumed, even for an indicator bar, whose rating is left
 * unchanged.
 */
package app.location

import android.view.MotionEvent
import android.view.View

import com.jalravia.mytracker.utils.StarRatingBar

class StarRatingTouchListener(private val ratingBar: StarRatingBar) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (ratingBar.isIndicator) return true
        val xOnBarWithMargin = event.x
        // Drops the fractional pixel, so 120.7 is treated as 120.
        val xOnBarWithoutMargin = xOnBarWithMargin.toInt()
        val xOnBar = xOnBarWithoutMargin.toFloat()
        var rating = 0.0f

        if (xOnBar >= 0 && xOnBar <= ratingBar.width) {
            // One star's full width is its size plus the margin on both sides, e.g. 40 + 5*2 = 50.
            val starFullLength = ratingBar.starSize + ratingBar.margin * 2
            // A touch in the first quarter of the first star, under 12.5 px here, counts as zero.
            if (xOnBar < starFullLength * 0.25f) {
                rating = 0.0f
            } else {
                // A step of zero or less is replaced on the bar itself with 0.1, so the fix lasts
                // for later touches.
                if (ratingBar.stepSize <= 0.0f) ratingBar.stepSize = 0.1f

                val precision = ratingBar.stepSize

                // Simplifies to x / starFullLength: x = 120 and a width of 50 give 2.4 stars.
                rating = (xOnBar - starFullLength) / starFullLength + 1

                // Snaps down to the step: 2.4 with step 0.5 leaves a remainder of 0.4, giving 2.0.
                val mod = rating % precision
                rating -= mod

                if (ratingBar.roundUp) {
                    // signum is zero when there is no remainder, so exact multiples are not
                    // bumped; here 2.0 becomes 2.5.
                    rating += Math.signum(mod) * precision
                }
            }
        }
        val ratingFinal: Float

        // A touch left of the bar clears the rating, and one right of it sets the maximum.
        if (xOnBar < 0) {
            ratingFinal = 0.0f
        } else if (xOnBar > ratingBar.width) {
            ratingFinal = ratingBar.maxRating
        } else {
            ratingFinal = rating
        }
        ratingBar.setRating(ratingFinal, true)
        return true
    }
}

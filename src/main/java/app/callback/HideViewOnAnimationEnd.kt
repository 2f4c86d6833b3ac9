/*
 * Animator listener that sets the given layout to GONE when its animation ends, so it no longer
 * takes space.
 */
package app.callback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout

class HideViewOnAnimationEnd(layout: LinearLayout) : AnimatorListenerAdapter() {

    private val view: View = layout

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        super.onAnimationEnd(animation)
    }
}

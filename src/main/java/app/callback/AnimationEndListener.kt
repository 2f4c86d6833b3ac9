/*
 * Animator listener whose end callback only calls the adapter's default handling and adds nothing
 * of its own.
 */
package app.callback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }
}

/*
 * Pads a view by the system-bar insets when kind is 14 and returns the insets unchanged in every
 * case.
 */
package app.dispatch

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * A window-insets listener, chosen by [kind]. Kind 14: the view is padded by the system bars, so
 * an edge-to-edge screen keeps its content clear of them.
 */
class SystemBarsInsetsListener(val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            14 -> {
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Example: with a 24-pixel status bar and a 48-pixel navigation bar, the view gets
                // top padding 24 and bottom padding 48. Any padding it had before is replaced.
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            }
        }
        return insets
    }
}

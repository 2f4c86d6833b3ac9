package app.ui.compat

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.applovin.impl.sdk.a0_2

/**
 * Callers must check that the device runs API 28 (P) or later.
 */
@RequiresApi(Build.VERSION_CODES.P)
object ViewApi28Helper {
    fun applyLayerState(view: View, state: Int) {
        ViewStateCalls.applyState(state, view)
    }

    fun applyLayerMode(view: View, mode: Int) {
        a0_2.d(mode, view)
    }
}

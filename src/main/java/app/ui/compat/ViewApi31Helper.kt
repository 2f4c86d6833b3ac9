package app.ui.compat

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import app.drawing.RenderEffectSpec
import com.applovin.exoplayer2.d.d0_2

/**
 * Callers must check that the device runs API 31 (S) or later.
 */
@RequiresApi(Build.VERSION_CODES.S)
object ViewApi31Helper {
    fun applyViewEffect(view: View, effect: RenderEffectSpec?) {
        d0_2.i(view)
    }
}

/*
 * A zero-size view group that hosts ViewLayer children and draws them only on request. It hides
 * its children from getChildCount except while dispatchDraw runs. dispatchDraw draws only when at
 * least one child's d is true. drawChildOnCanvas draws a single child onto the Android canvas held
 * by a CanvasPainter.
 */
package app.ui.compat

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewLayer
import app.drawing.CanvasPainter
import app.drawing.DrawCommands

/**
 * Hosts ViewLayer children; reports them as children only while they are being drawn.
 */
open class LayerDrawGroup protected constructor() : ViewGroup(null) {
    var drawing = false

    /**
     * Outside drawing, the group reports no children, so any code that walks getChildCount sees
     * none.
     */
    override fun getChildCount() = if (drawing) super.getChildCount() else 0

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    final override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
    }

    override fun dispatchDraw(canvas: Canvas) {
        var shouldDraw = false
        for (i in 0 until super.getChildCount()) {
            val child = super.getChildAt(i)

            if ((child as ViewLayer).d) {
                shouldDraw = true
                break
            }
        }

        if (shouldDraw) {
            drawing = true
            try {
                super.dispatchDraw(canvas)
            } finally {
                drawing = false
            }
        }
    }

    fun drawChildOnCanvas(canvas: DrawCommands, child: View, drawingTime: Long) {
        val androidCanvas = (canvas as CanvasPainter).canvas
        super.drawChild(androidCanvas, child, drawingTime)
    }
}

/*
 * Implements DrawCommands by forwarding each call to the Android Canvas in the canvas field.
 * Callers point it at a real canvas before drawing, and the barrier calls go through
 * BarrierReflector.
 */
package app.drawing

import android.graphics.Canvas
import android.graphics.Rect

class CanvasPainter : DrawCommands {
    private val textBounds = Rect()
    private val setTextToSizeBounds = Rect()
    /**
     * Holds CanvasHolder.default until setCanvas or a direct assignment replaces it.
     */
    @JvmField
    var canvas: Canvas = CanvasHolder.default

    override fun translate(dx: Float, dy: Float) {
        canvas.translate(dx, dy)
    }

    override fun save() {
        canvas.save()
    }

    override fun restore() {
        canvas.restore()
    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: PaintHolder) {
        canvas.drawRect(left, top, right, bottom, paint.android)
    }

    override fun inorderBarrier() {
        BarrierReflector.setBarrier(canvas, false)
    }

    override fun reorderBarrier() {
        BarrierReflector.setBarrier(canvas, true)
    }

    fun setCanvas(canvas: Canvas) {
        this.canvas = canvas
    }
}

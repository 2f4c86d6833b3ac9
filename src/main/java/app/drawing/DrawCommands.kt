/*
 * Declares the drawing operations a renderer provides. drawBounds has a default that unpacks a
 * BoundsRect into drawRect, so implementations need only supply the primitives.
 */
package app.drawing

import geometry.BoundsRect

/**
 * DrawCommands handles the actual rendering operations.
 */
interface DrawCommands {
    fun translate(dx: Float, dy: Float)
    fun save()
    fun restore()
    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: PaintHolder)
    fun drawBounds(bounds: BoundsRect, paint: PaintHolder) {
        drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint)
    }
    fun inorderBarrier()
    fun reorderBarrier()
}

/*
 * Stand-in for Compose UI's canvas holder (not served here): the Android canvas that drawing goes
 * to until a target canvas is set, and the one shared by layer drawing.
 */
package app.drawing

import android.graphics.Canvas

object CanvasHolder {
    @JvmField
    val default: Canvas = Canvas()

    @JvmField
    val sharedCanvas: Canvas = Canvas()
}

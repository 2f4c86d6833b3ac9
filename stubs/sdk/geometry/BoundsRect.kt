/*
 * Stand-in for Compose UI's geometry Rect (not served here): the four edges of a rectangle.
 */
package geometry

class BoundsRect(
    @JvmField val left: Float,
    @JvmField val top: Float,
    @JvmField val right: Float,
    @JvmField val bottom: Float,
)

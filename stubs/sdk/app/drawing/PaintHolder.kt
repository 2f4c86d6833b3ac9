/*
 * Stand-in for Compose UI's paint wrapper (not served here): holds the Android Paint it draws with.
 */
package app.drawing

import android.graphics.Paint

class PaintHolder {
    @JvmField
    val android: Paint = Paint()
}

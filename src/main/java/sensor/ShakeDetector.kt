/*
 * Turns accelerometer readings into shake callbacks. Each sensor event is reduced to one
 * acceleration magnitude in g, and the registered listener is notified whenever it exceeds 2.3.
 */
package sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    @JvmField
    var listener: OnShakeListener? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShieldHandler.isObjectCrashing(this)) return
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Returns early whenever CrashShieldHandler reports this object as crashing; anything
        // thrown below goes to handleThrowable instead of propagating.
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            // With no listener set, events are ignored entirely.
            listener?.let {
                // acceleration on each axis in units of standard gravity
                val x = (event.values[0] / 9.80665f).toDouble()
                val y = (event.values[1] / 9.80665f).toDouble()
                val z = (event.values[2] / 9.80665f).toDouble()
                // A device lying still reads about 1.0 and does not trigger; values (0, 0, 24.52)
                // give about 2.5 and fire onShake.
                val gForce = sqrt(z * z + (y * y + x * x))
                if (gForce > 2.3) {
                    it.onShake()
                }
            }
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, this)
        }
    }

    interface OnShakeListener {
        fun onShake()
    }
}

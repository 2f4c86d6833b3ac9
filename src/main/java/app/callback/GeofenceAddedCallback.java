/*
 * Ignores its argument, writes an info line under the GeofenceBR tag each time it is invoked, and
 * returns the shared VoidResult.INSTANCE as its result.
 */
package app.callback;

import android.util.Log;

import app.core.VoidResult;
import app.function.ResultFunction;

/**
 * Logs that the geofences were registered.
 */
public final class GeofenceAddedCallback implements ResultFunction {

    public GeofenceAddedCallback() {
    }

    @Override
    public Object invoke(Object obj) {
        Log.i("GeofenceBR", "Geofences added successfully");
        return VoidResult.INSTANCE;
    }
}

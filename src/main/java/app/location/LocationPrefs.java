/*
 * Wraps one private preferences file and exposes it through three fields that all point at the
 * same SharedPreferences object. Every factory builds a fresh wrapper over that file, so instances
 * share stored values. Each write helper opens its own editor and calls apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;

public final class LocationPrefs {

    private static final String APP_ID = "gpslocation_pref";

    public SharedPreferences prefs;

    /**
     * The same preferences under the other names callers use.
     */
    public SharedPreferences preferences, sharedPreferences;

    /**
     * All three factories end here, and the aliases are set to the same object as prefs.
     */
    public static LocationPrefs fromContext(Context context) {
        LocationPrefs instance = new LocationPrefs();
        instance.prefs = context.getSharedPreferences(APP_ID, Context.MODE_PRIVATE);
        instance.preferences = instance.prefs;
        instance.sharedPreferences = instance.prefs;
        return instance;
    }

    public static LocationPrefs getInstance(Context context) {
        return fromContext(context);
    }

    public static LocationPrefs from(Context context) {
        return fromContext(context);
    }

    /**
     * A new editor on every call; the caller applies it.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            // Any read failure, such as a non-boolean value stored under key, yields false even
            // when defValue is true.
            return false;
        }
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Stores exactly as putString does.
     */
    public final void putStringEntry(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

}

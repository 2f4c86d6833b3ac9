/*
 * An abstract AppCompatActivity base that builds a LocationPrefs from the activity's own context
 * each time it is asked.
 */
package base

import androidx.appcompat.app.AppCompatActivity
import app.location.LocationPrefs

/**
 * The superclass of every activity: an AppCompatActivity that hands out the app's preferences.
 */
abstract class BaseActivity : AppCompatActivity() {
    fun getLocationPrefs(): LocationPrefs = LocationPrefs.fromContext(this)
}

/*
 * Lets the user choose one of four map styles and stores the choice as the string default,
 * satellite, terrain or hybrid under MAP_TYPE in LocationPrefs. onCreate binds the views by hand,
 * tints all four radio buttons with one checked/unchecked color list, and then checks the radio
 * that matches the stored value. Each option row and each radio button gets its own click handler.
 * Every handler checks its own radio, unchecks the other three and saves the matching string at
 * once, so there is no separate save step and leaving the screen keeps the last tap.
 */
package com.jalravia.mytracker.activity

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.binding.MapTypeBinding
import app.location.LocationPrefs
import androidx.viewbinding.ViewBindings
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import base.BaseActivity

class MapTypeActivity : BaseActivity() {

    /**
     * Holds the four option rows, the four radios and the back arrow; set once in onCreate before
     * any listener is attached.
     */
    lateinit var binding: MapTypeBinding

    /**
     * The toolbar back arrow calls this too, so the hardware back key and the arrow both end by
     * calling finish().
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Suppresses lint's minimum-API warning for calls in this method, such as assigning
     * buttonTintList to the radios.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views; a missing one is a fatal layout error
        val view = layoutInflater.inflate(R.layout.activity_map_type, null, false)
        val backButton = ViewBindings.findChildViewById(view, R.id.ivBack) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBack))
        val defaultMapLayout = ViewBindings.findChildViewById(view, R.id.llDefaultMap) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llDefaultMap))
        val hybridMapLayout = ViewBindings.findChildViewById(view, R.id.llHybridMap) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llHybridMap))
        // The container and the toolbar below are only checked for presence and are not kept in
        // the binding.
        ViewBindings.findChildViewById(view, R.id.llMainContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llMainContainer))
        val satelliteMapLayout = ViewBindings.findChildViewById(view, R.id.llSatelliteMap) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llSatelliteMap))
        val terrainMapLayout = ViewBindings.findChildViewById(view, R.id.llTerrainMap) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llTerrainMap))
        ViewBindings.findChildViewById(view, R.id.llToolbar) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llToolbar))
        val defaultMapRadio = ViewBindings.findChildViewById(view, R.id.rbDefaultMap) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rbDefaultMap))
        val hybridMapRadio = ViewBindings.findChildViewById(view, R.id.rbHybridMap) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rbHybridMap))
        val satelliteMapRadio = ViewBindings.findChildViewById(view, R.id.rbSatelliteMap) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rbSatelliteMap))
        val terrainMapRadio = ViewBindings.findChildViewById(view, R.id.rbTerrainMap) as RadioButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rbTerrainMap))
        // The inflated root must be a RelativeLayout; any other root type makes this cast throw
        // ClassCastException.
        val rootLayout = view as RelativeLayout
        binding = MapTypeBinding(
            rootLayout, backButton, defaultMapLayout, hybridMapLayout, satelliteMapLayout, terrainMapLayout,
            defaultMapRadio, hybridMapRadio, satelliteMapRadio, terrainMapRadio
        )
        setContentView(rootLayout)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        MyApplication.hideSystemBars(this)
        // ColorStateList uses the color of the first state set that matches. -state_checked
        // matches any unchecked radio and state_checked matches any checked one, so each row here
        // must line up by index with its color.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        // Index 0 pairs with the unchecked state set and index 1 with the checked one; reordering
        // either array alone swaps the colors.
        val colors = intArrayOf(
            resources.getColor(R.color.title_text_color_30), // Unchecked color
            resources.getColor(R.color.bottom_nav_selected)      // Checked color
        )

        val colorStateList = ColorStateList(states, colors)
        binding.defaultMapRadio.buttonTintList = colorStateList
        binding.satelliteMapRadio.buttonTintList = colorStateList
        binding.terrainMapRadio.buttonTintList = colorStateList
        binding.hybridMapRadio.buttonTintList = colorStateList

        // A missing key gives "default", which falls into the last branch below.
        val selectedMapType =
            LocationPrefs.fromContext(this).prefs.getString("MAP_TYPE", "default")

        // Matching is exact and case-sensitive. Any value other than the three tested strings,
        // including "default" or an unknown one, shows the default map as selected without
        // rewriting the stored value.
        if (selectedMapType == "satellite") {
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = true
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = false
        } else if (selectedMapType == "terrain") {
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = true
            binding.hybridMapRadio.isChecked = false
        } else if (selectedMapType == "hybrid") {
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = true
        } else {
            binding.defaultMapRadio.isChecked = true
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = false
        }

        // Tapping anywhere on a row selects that type; the handler sets all four radios itself so
        // exactly one stays checked.
        binding.defaultMapLayout.setOnClickListener {
            // The saved string must be one of the values tested above, or the next visit shows the
            // default option as selected.
            var mapType = "default"
            binding.defaultMapRadio.isChecked = true
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = false
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                // apply() updates the in-memory prefs at once and writes to disk in the
                // background, so the click handler does not block.
                apply()
            }
        }

        binding.satelliteMapLayout.setOnClickListener {
            var mapType = "satellite"
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = true
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = false
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        binding.terrainMapLayout.setOnClickListener {
            var mapType = "terrain"
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = true
            binding.hybridMapRadio.isChecked = false
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        binding.hybridMapLayout.setOnClickListener {
            var mapType = "hybrid"
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = true
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        // A RadioButton checks itself on click before this listener runs and is not unchecked by a
        // second tap. The listener still clears the other three radios and saves the value,
        // mirroring the row handler above.
        binding.defaultMapRadio.setOnClickListener {
            var mapType = "default"
            binding.defaultMapRadio.isChecked = true
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = false
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        // Same as the satellite row handler: checks only this radio and saves "satellite".
        binding.satelliteMapRadio.setOnClickListener {
            var mapType = "satellite"
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = true
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = false
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        // Same as the terrain row handler, saving "terrain".
        binding.terrainMapRadio.setOnClickListener {
            var mapType = "terrain"
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = true
            binding.hybridMapRadio.isChecked = false
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        // Same as the hybrid row handler, saving "hybrid".
        binding.hybridMapRadio.setOnClickListener {
            var mapType = "hybrid"
            binding.defaultMapRadio.isChecked = false
            binding.satelliteMapRadio.isChecked = false
            binding.terrainMapRadio.isChecked = false
            binding.hybridMapRadio.isChecked = true
            with(LocationPrefs.fromContext(this@MapTypeActivity).editor) {
                putString("MAP_TYPE", mapType)
                apply()
            }
        }

        // Routes the arrow through onBackPressed so it behaves like the system back key.
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

}

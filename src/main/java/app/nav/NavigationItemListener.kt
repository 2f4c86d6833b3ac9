package app.nav

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.navigation.NavigationBarView
import com.hbb20.CountryCodePicker
import com.jalravia.mytracker.activity.RealTimeLocationActivity

/**
 * A listener over [target], chosen by [kind]: 10 is the country picker's change listener of the
 * AddSaveLocationActivity (the picker keeps its registered number field in step by itself, so
 * nothing more is done); 11 is the bottom navigation of the RealTimeLocationActivity, whose logic
 * is BottomNavListener. That one answers as the bar's menu callback does, true for "not handled",
 * so the selection is taken when it returns false.
 */
class NavigationItemListener(@JvmField val target: Any, val kind: Int) : NavigationBarView.OnItemSelectedListener,
    CountryCodePicker.OnCountryChangeListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (kind != 11) return false
        val navigationView = (target as RealTimeLocationActivity).binding.bottomNavigationView
        return !BottomNavListener(navigationView).onMenuItemSelected(navigationView.menu as MenuBuilder, item)
    }

    override fun onCountrySelected() {
    }
}

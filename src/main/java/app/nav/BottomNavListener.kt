/*
 * Handles taps on a bottom navigation bar's menu for RealTimeLocationActivity. It reads the bar's
 * private item-selected listener by reflection and reaches the activity through it. For each of
 * four known items it logs an analytics event, recolours the bar text, shows or hides header
 * views, sets the toolbar title and puts that tab's fragment into the flFragment container. The
 * activity's isSelectedFlag gates all of this: the first call sets it, and later calls return true
 * at once until other code clears it.
 */
package app.nav

import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import app.analytics.Analytics
import app.callback.RealTimeLocationBackStackListener
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.RealTimeLocationActivity

class BottomNavListener(navigationView: BottomNavigationView) : MenuBuilder.Callback {
    /**
     * Held as NavigationBarView so the private selectedListener extension below can read it.
     */
    val owner: NavigationBarView = navigationView

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // With no selected listener there is no activity to reach, so false lets the menu check
        // the item as usual.
        val listener = owner.selectedListener ?: return false
        // The cast throws unless the listener's target is a RealTimeLocationActivity.
        val activity = (listener as NavigationItemListener).target as RealTimeLocationActivity
        // Once the flag is set, returning true stops the menu from checking the item, so the tab
        // does not change.
        if (activity.isSelectedFlag) return true
        activity.isSelectedFlag = true

        // Each known id restyles the activity and yields its fragment; any other id returns true
        // from the whole method, which leaves the flag set and the selection unchanged.
        val fragment = when (item.itemId) {
            R.id.homeNav -> {
                Analytics.logEvent(MyApplication.instance, "navi_click_home")
                // Each tab has its own colour state list, so the bar text colour follows the
                // chosen tab.
                activity.binding.bottomNavigationView.itemTextColor =
                    ContextCompat.getColorStateList(activity, R.color.bottom_nav_item_1_text_color)
                activity.binding.headerActions.visibility = View.VISIBLE
                activity.binding.auxiliaryView.visibility = View.GONE
                activity.binding.ivHelp.visibility = View.GONE
                activity.setToolbarTitle(activity.getString(R.string.explore))
                activity.homeFragment
            }
            R.id.userListNav -> {
                Analytics.logEvent(MyApplication.instance, "navi_click_user_list")
                activity.binding.bottomNavigationView.itemTextColor =
                    ContextCompat.getColorStateList(activity, R.color.bottom_nav_item_2_text_color)
                activity.binding.headerActions.visibility = View.VISIBLE
                activity.binding.ivHelp.visibility = View.VISIBLE
                activity.binding.auxiliaryView.visibility = View.GONE
                activity.setToolbarTitle(activity.getString(R.string.user_list))
                activity.userListFragment
            }
            R.id.savesPlaceNav -> {
                Analytics.logEvent(MyApplication.instance, "navi_click_saved_place")
                activity.binding.bottomNavigationView.itemTextColor =
                    ContextCompat.getColorStateList(activity, R.color.bottom_nav_item_3_text_color)
                activity.binding.headerActions.visibility = View.GONE
                activity.binding.ivHelp.visibility = View.GONE
                activity.binding.auxiliaryView.visibility = View.GONE
                activity.setToolbarTitle(activity.getString(R.string.saved_places))
                activity.savedPlacesFragment
            }
            R.id.chatNav -> {
                Analytics.logEvent(MyApplication.instance, "navi_click_chat")
                activity.binding.bottomNavigationView.itemTextColor =
                    ContextCompat.getColorStateList(activity, R.color.bottom_nav_item_4_text_color)
                activity.binding.headerActions.visibility = View.GONE
                activity.binding.ivHelp.visibility = View.GONE
                activity.binding.auxiliaryView.visibility = View.GONE
                activity.setToolbarTitle(activity.getString(R.string.chat))
                activity.chatFragment
            }
            else -> return true
        }

        // This is recorded before the null and saved-state check, so currentFragment names the
        // chosen tab even when no transaction runs.
        activity.currentFragment = fragment
        // Committing after the activity's state is saved throws IllegalStateException, so the swap
        // is skipped in that case.
        if (fragment != null && !activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.flFragment, fragment)
                .commit()
        }
        activity.supportFragmentManager.addOnBackStackChangedListener(
            RealTimeLocationBackStackListener(activity)
        )
        // False lets the menu mark the tapped item as checked.
        return false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}
}

/** The bar keeps its item-selected listener in a private field; this reads it. */
private val NavigationBarView.selectedListener: NavigationBarView.OnItemSelectedListener?
    get() = NavigationBarView::class.java.getDeclaredField("selectedListener")
        .apply { isAccessible = true }.get(this) as NavigationBarView.OnItemSelectedListener?

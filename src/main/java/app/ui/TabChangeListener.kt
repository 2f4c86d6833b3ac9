/*
 * A tab selection listener whose three callbacks are all empty, so attaching it changes nothing.
 */
package app.ui

import com.google.android.material.tabs.TabLayout

class TabChangeListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}

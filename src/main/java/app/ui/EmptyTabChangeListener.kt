package app.ui

import com.google.android.material.tabs.TabLayout

/**
 * All three callbacks have empty bodies, so tab events have no effect here.
 */
class EmptyTabChangeListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

}

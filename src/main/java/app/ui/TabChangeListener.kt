package app.ui

import com.google.android.material.tabs.TabLayout

/**
 * All three callbacks are empty, so registering this changes nothing.
 */
class TabChangeListener : TabLayout.d_2 {
    override fun a() {
    }

    override fun b(tab: TabLayout.g_2) {
    }

    override fun c() {
    }
}

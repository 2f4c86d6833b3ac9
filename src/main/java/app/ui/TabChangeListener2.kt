package app.ui

import com.google.android.material.tabs.TabLayout

/**
 * All three callbacks have empty bodies, so tab events have no effect here.
 */
class TabChangeListener2 : TabLayout.d_2 {
    override fun a() {
    }

    override fun b(tab: TabLayout.g_2) {
    }

    override fun c() {
    }

}

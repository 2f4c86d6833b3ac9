package app.dispatch

import app.ui.ChatTabsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * A small callback chosen by [kind]. Kind 7: the chat tabs' TabConfigurationStrategy, which names
 * each tab after the fragment's tabTitles.
 */
class TabTitleStrategy(private val target: Any, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            7 -> tab.text = (target as ChatTabsFragment).tabTitles[position]
        }
    }
}

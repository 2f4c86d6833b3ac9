/*
 * Shows chat lists in a view pager with a linked tab strip, and keeps the selected tab across
 * recreation. onCreateView must run first because it sets binding, which both state callbacks
 * read. It fills the pager through ChatTabsPagerAdapter and attaches TabLayoutMediator so tabs and
 * pages stay in step. The selected position is saved under "current_tab" and restored onto the
 * pager.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import adapters.ChatTabsPagerAdapter
import app.binding.FragmentUserListBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.RealTimeLocationActivity

class ChatTabsFragment : Fragment() {
    lateinit var binding: FragmentUserListBinding

    lateinit var tabTitles: Array<String>

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserListBinding.inflate(layoutInflater, container)

        tabTitles = arrayOf(getString(R.string.friends_chat), getString(R.string.group_chat))
        binding.viewPager.adapter = ChatTabsPagerAdapter(2, this)

        // The pager keeps no state of its own, so after recreation the page comes only from the
        // "current_tab" value.
        binding.viewPager.isSaveEnabled = false

        TabLayoutMediator(
            binding.tabLayout, binding.viewPager,
            app.dispatch.TabTitleStrategy(
                this@ChatTabsFragment, 7
            )
        ).attach()

        (activity as RealTimeLocationActivity).isSelectedFlag = false

        binding.tabLayout.addOnTabSelectedListener(TabChangeListener())

        return binding.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in onViewStateRestored.
        outState.putInt("current_tab", binding.tabLayout.selectedTabPosition)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            // getInt returns 0 if the key is missing, so the first tab is shown.
            val position = savedInstanceState.getInt("current_tab")
            binding.viewPager.setCurrentItem(position, false)
        }
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}

/*
 * Builds a three-tab screen in which a pager gets its pages from TabPagerAdapter, and
 * TabLayoutMediator labels each tab from tabTitle by position. onCreateView must run before the
 * two state callbacks, because both read the lateinit binding. The selected tab index is saved
 * under KEY_CURRENT_TAB and put back on the pager without animation when the view state is
 * restored.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.RealTimeLocationActivity
import adapters.TabPagerAdapter
import app.binding.FragmentUserListBinding

class LocationTabsFragment : Fragment() {

    lateinit var binding: FragmentUserListBinding
    lateinit var tabTitle: Array<String>
    lateinit var fragments: List<Fragment>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserListBinding.inflate(layoutInflater, container)

        tabTitle = arrayOf(getString(R.string.friends), getString(R.string.groups),
            getString(
            R.string.invisible))
        fragments = listOf(
            FriendsFragment(),
            GroupsFragment(),
            UnvisibleFriendFragment()
        )

        // The adapter is given only the count of titles, which is 3 here. tabTitle and the pages
        // must stay the same length, because the mediator indexes tabTitle by page position.
        binding.viewPager.adapter = TabPagerAdapter(tabTitle.size, this)
        // With saving turned off, the pager keeps none of its own position across recreation.
        // onViewStateRestored restores the position instead, from the saved tab index.
        binding.viewPager.isSaveEnabled = false
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = tabTitle[position]
            }
        ).attach()
        (activity as RealTimeLocationActivity).isSelectedFlag = false
        binding.tabLayout.addOnTabSelectedListener(TabChangeListener())

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, binding.tabLayout.selectedTabPosition)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // getInt returns 0 when the key is absent, so a bundle without the key reopens the
            // first tab.
            val savedTabPosition = it.getInt(KEY_CURRENT_TAB)
            binding.viewPager.setCurrentItem(savedTabPosition, false)
        }
    }


    companion object {
        private const val KEY_CURRENT_TAB = "current_tab"
    }

}

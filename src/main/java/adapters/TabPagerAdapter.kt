/*
 * Supplies pages to a ViewPager2 hosted by the given fragment, and pageCount sets the total; with
 * 4 pages, indexes 2 and 3 both get UnvisibleFriendFragment.
 */
package adapters

import androidx.fragment.app.Fragment
import app.ui.FriendsFragment
import app.ui.GroupsFragment
import app.ui.UnvisibleFriendFragment

class TabPagerAdapter(private val pageCount: Int, fragmentActivity: Fragment) :
    androidx.viewpager2.adapter.FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FriendsFragment()
            1 -> GroupsFragment()        // second tab
            else -> UnvisibleFriendFragment()
        }
    }
}

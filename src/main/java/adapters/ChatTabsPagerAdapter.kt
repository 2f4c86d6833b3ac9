/*
 * Supplies the chat screen's ViewPager2 pages: a friends chat fragment and a groups chat fragment,
 * built fresh on each call. The caller sets how many pages there are.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.FriendsChatFragment
import app.ui.GroupsChatFragment

class ChatTabsPagerAdapter(
    private val itemCount:Int,
    fragment: Fragment
) : FragmentStateAdapter(fragment){
    override fun getItemCount(): Int {
        return itemCount
    }

    override fun createFragment(position: Int): Fragment {
        // Only position 0 gives friends; every other position gives groups.
        return if(position==0) FriendsChatFragment() else GroupsChatFragment()
    }

}

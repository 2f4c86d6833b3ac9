package adapters

import androidx.fragment.app.Fragment
import app.ui.FriendsChatFragment
import app.ui.GroupsChatFragment

class HomePagerAdapter2(
    private val itemCount:Int,
    fragment: Fragment
) : c3.b_2(fragment){
    override fun getItemCount(): Int {
        return itemCount
    }

    override fun f(position: Int): Fragment {
        // Only position 0 gives friends; every other position gives groups.
        return if(position==0) FriendsChatFragment() else GroupsChatFragment()
    }

}

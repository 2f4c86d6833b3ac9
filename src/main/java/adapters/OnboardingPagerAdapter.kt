/*
 * Serves the five onboarding pages to a ViewPager2 in this order: two onboarding screens, a native
 * ad page, the third onboarding screen and the start page.
 */
package adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.NativeAdFragment
import app.ui.OnboardingSecondFragment
import app.ui.OnboardingFirstFragment
import app.ui.OnboardingThirdFragment
import app.ui.StartFragment
import java.util.ArrayList

class OnboardingPagerAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {

    /**
     * The fragments are built once, with the adapter, and createFragment hands back these same
     * instances by index. All but NativeAdFragment get an empty arguments Bundle.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf(
        OnboardingFirstFragment().apply { arguments = Bundle() },
        OnboardingSecondFragment().apply { arguments = Bundle() },
        NativeAdFragment(),
        OnboardingThirdFragment().apply { arguments = Bundle() },
        StartFragment().apply { arguments = Bundle() }
    )

    /**
     * Fixed at 5 to match the list above; adding or removing a page means changing both.
     */
    override fun getItemCount() = 5
    override fun createFragment(position: Int): Fragment = fragments[position]
}

/*
 * Base fragment whose visibility hint, when set to visible while resumed, walks down through the
 * first child fragment at each level that still has child back-stack entries, then clears the
 * toolbar text on the host RealTimeLocationActivity.
 */
package app.ui

import androidx.fragment.app.Fragment
import com.jalravia.mytracker.activity.RealTimeLocationActivity

open class NestedFragment : Fragment() {

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            var childCount = childFragmentManager.backStackEntryCount
            var children: Fragment = this
            // Walk down to the innermost child fragment on the back stack
            while (childCount > 0) {
                // Each such child must be a NestedFragment, or the cast throws.
                children = children.childFragmentManager.fragments[0] as NestedFragment
                childCount = children.childFragmentManager.backStackEntryCount
            }
            if (children.parentFragment != null) {
                (activity as RealTimeLocationActivity).binding.toolbarText.text = null
            } else {
                (activity as RealTimeLocationActivity).binding.toolbarText.text = null
            }
        }
    }
}

/*
 * Builds the third onboarding page by inflating its layout by hand, checking that each required
 * view exists, and wrapping the root and the first three views in a FragmentStartThirdBinding. The
 * lookups run in a fixed order, and each one first records the id it is about to look for. If a
 * view is missing, the page fails with a NullPointerException that names that id. An analytics
 * event marks each creation of the fragment.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.binding.FragmentStartThirdBinding
import app.binding.ShimmerIncludeBinding
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.MyApplication
import app.analytics.Analytics
import com.jalravia.mytracker.activity.IntroActivity

/**
 * Third onboarding page. Next and Previous call the host IntroActivity, so the fragment must
 * be hosted there or the casts throw ClassCastException on click.
 */
class OnboardingThirdFragment : Fragment() {
    /**
     * Set only after every required view is found. It stays null if onCreateView throws.
     */
    var binding: FragmentStartThirdBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it fires once per fragment instance, not each time the view is
        // rebuilt.
        Analytics.logEvent(MyApplication.instance, "onboarding_3_view")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container argument is not used. With a null parent, the root's layout_ attributes
        // produce no LayoutParams.
        val view: View = getLayoutInflater().inflate(R.layout.fragment_start_third, null, false)
        // id of the first required view that is missing from the layout
        var missingId = R.id.btnNext
        val btnNext: AppCompatButton? = view.findViewById(R.id.btnNext)
        if (btnNext != null) {
            missingId = R.id.btnPre
            val btnPre: Button? = view.findViewById(R.id.btnPre)
            if (btnPre != null) {
                missingId = R.id.fr_ads
                val fr_ads: FrameLayout? = view.findViewById(R.id.fr_ads)
                if (fr_ads != null) {
                    missingId = R.id.includeShimmer
                    val includeShimmer: View? = view.findViewById(R.id.includeShimmer)
                    if (includeShimmer != null) {
                        ShimmerIncludeBinding.bind(includeShimmer)
                        // llInfo, llNext and rlNext are only checked for presence. None of them
                        // goes into the binding.
                        missingId = R.id.llInfo
                        val llInfo: LinearLayout? = view.findViewById(R.id.llInfo)
                        if (llInfo != null) {
                            missingId = R.id.llNext
                            val llNext: LinearLayout? = view.findViewById(R.id.llNext)
                            if (llNext != null) {
                                missingId = R.id.rlNext
                                val rlNext: RelativeLayout? = view.findViewById(R.id.rlNext)
                                if (rlNext != null) {
                                    // The layout's root must be a RelativeLayout, or this cast
                                    // throws ClassCastException.
                                    binding = FragmentStartThirdBinding(
                                        view as RelativeLayout,
                                        btnNext,
                                        btnPre,
                                        fr_ads
                                    )
                                    btnNext.setOnClickListener { (requireActivity() as IntroActivity).showNextPage() }
                                    binding!!.button.setOnClickListener { (requireActivity() as IntroActivity).showPreviousPage() }
                                    return binding!!.rootView
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if rlNext is absent, missingId
        // was set to R.id.rlNext just before its lookup, so the message names it in the form
        // package:id/rlNext.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * JvmField exposes defaultPage to Java as a static field rather than through a getter.
         */
        @JvmField
        val defaultPage: Int = 0
    }
}

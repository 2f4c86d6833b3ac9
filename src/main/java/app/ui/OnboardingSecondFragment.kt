/*
 * Logs an analytics event once per fragment creation, then inflates the page layout with two
 * navigation controls. The host activity must be an IntroActivity, because Next casts
 * requireActivity() to it.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.callback.ViewClickHandler
import com.jalravia.mytracker.MyApplication
import com.qtonz.locationgps.phonetracker.R
import com.jalravia.mytracker.activity.IntroActivity

/**
 * Second onboarding page: Next moves the pager on; Previous is ViewClickHandler kind 12.
 */
class OnboardingSecondFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than onCreateView, so a view rebuilt from the back stack
        // doesn't log again while this fragment instance lives.
        Analytics.logEvent(MyApplication.instance, "onboarding_2_view")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the container adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_start_second, container, false)
        view.findViewById<TextView>(R.id.tvNext).setOnClickListener {
            (requireActivity() as IntroActivity).showNextPage()
        }
        view.findViewById<Button>(R.id.btnPre).setOnClickListener(ViewClickHandler(this, 12))
        return view
    }
}

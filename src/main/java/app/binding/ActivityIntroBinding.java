/*
 * Inflates activity_intro and keeps its root and its single ViewPager2. inflate finds the pager by
 * id and throws with the id's resource name if it is absent, so a returned binding always holds a
 * non-null pager. getRoot returns the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * ActivityIntroBinding contains your view ViewPager.
 * Exposes public final reference of ViewPager
 */
public final class ActivityIntroBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * viewPager is final, so this binding refers to one ViewPager2 for its whole life.
     */
    public ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_intro, the onboarding pager. */
    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached to any
        // container.
        View root = inflater.inflate(R.layout.activity_intro, null, false);
        ViewPager2 viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.viewPager));
        }
        return new ActivityIntroBinding((RelativeLayout) root, viewPager);
    }
}

/*
 * Inflates the user-list fragment layout and keeps its root, tab strip and ViewPager2 in final
 * fields. inflate looks the two children up in order and builds the binding only when both are
 * found. Otherwise it throws, naming the first view it could not find. getRoot hands back the root
 * for the fragment to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.qtonz.locationgps.phonetracker.R;

public final class FragmentUserListBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public FragmentUserListBinding(@NonNull RelativeLayout rootView,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout params, so the inflated root is
        // not added to it and the caller must attach it.
        View root = inflater.inflate(R.layout.fragment_user_list, parent, false);
        // id holds the view that was looked up last, reported if it is missing
        int id = R.id.tabLayout;
        TabLayout tabLayout = ViewBindings.findChildViewById(root, R.id.tabLayout);
        if (tabLayout != null) {
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
            if (viewPager != null) {
                return new FragmentUserListBinding((RelativeLayout) root, tabLayout, viewPager);
            }
        }
        // Reached when either lookup returned null; id then names the failing view. For example,
        // if both are absent the search stops at the tab layout, so that ID is reported.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

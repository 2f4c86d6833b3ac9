/*
 * Inflates the language screen and collects its ad frame, shimmer include, back arrow, language
 * list and Next text. inflate checks each id in a fixed order through nested null tests, reusing
 * one id variable. On success it wraps the include with ShimmerIncludeBinding.bind and returns.
 * Any miss falls through to a single throw that names the id last tried.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * contentBinding is a ShimmerIncludeBinding, the same type ActivityFriendRequestBinding uses. Views of
 * that nested part are reached through contentBinding, not through fields of this class.
 */
public final class ActivityLanguageBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ShimmerIncludeBinding contentBinding;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textView;

    public ActivityLanguageBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ShimmerIncludeBinding contentBinding, @NonNull AppCompatImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_language, the language list with its Next text and native-ad frame. */
    @NonNull
    public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_language, null, false);
        // id is updated before each lookup, so when a lookup fails it still holds that view's id
        // for the message below.
        int id = R.id.fr_ads;
        FrameLayout frameLayout = ViewBindings.findChildViewById(root, id);
        if (frameLayout != null) {
            id = R.id.includeShimmer;
            // Kept as a plain View because it goes to ShimmerIncludeBinding.bind rather than into
            // a field directly.
            View include = ViewBindings.findChildViewById(root, id);
            if (include != null) {
                id = R.id.ivBack;
                AppCompatImageView imageView = ViewBindings.findChildViewById(root, id);
                if (imageView != null) {
                    id = R.id.rvLanguage;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
                    if (recyclerView != null) {
                        id = R.id.tvNext;
                        TextView textView = ViewBindings.findChildViewById(root, id);
                        if (textView != null) {
                            // Reached only when all five lookups succeed, so this path never gives
                            // the constructor a null view.
                            return new ActivityLanguageBinding((RelativeLayout) root, frameLayout,
                                    ShimmerIncludeBinding.bind(include), imageView, recyclerView, textView);
                        }
                    }
                }
            }
        }
        // For example, if rvLanguage is missing, id equals R.id.rvLanguage when the nested checks
        // stop, and its resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}

/*
 * Holds the share-my-code screen's views and builds them from the layout. inflate looks up seven
 * children by id in a fixed order and stops at the first missing one. It then casts each by array
 * index into the constructor, and ShimmerIncludeBinding.bind wraps the shimmer include. rootView
 * is private and read through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Binding of activity_share_my_code (my security code).
 */
public final class ActivityShareMyCodeBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvMyCode;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final LinearLayout llShareCode;

    @NonNull
    public final FrameLayout frAds;

    @NonNull
    public final ShimmerIncludeBinding includeShimmer;

    public ActivityShareMyCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
            @NonNull TextView tvCode, @NonNull TextView tvMyCode, @NonNull ImageView ivCopy,
            @NonNull LinearLayout llShareCode, @NonNull FrameLayout frAds,
            @NonNull ShimmerIncludeBinding includeShimmer) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvCode = tvCode;
        this.tvMyCode = tvMyCode;
        this.ivCopy = ivCopy;
        this.llShareCode = llShareCode;
        this.frAds = frAds;
        this.includeShimmer = includeShimmer;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root comes back detached; the caller
     * attaches it, for example with setContentView(getRoot()).
     */
    @NonNull
    public static ActivityShareMyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_share_my_code, null, false);
        // Each id's index is the index cast below: views[0] is ivBack and views[6] is the shimmer
        // include. Adding or moving an id means changing both places.
        int[] ids = {R.id.ivBack, R.id.tvCode, R.id.tvMyCode, R.id.ivCopy, R.id.llShareCode,
                R.id.fr_ads, R.id.includeShimmer};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Throws at the first absent id and names it, so a layout without tvMyCode fails
            // before ivCopy is checked.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // A view of another class than its cast, such as a tvCode that is not a TextView, throws
        // ClassCastException here.
        return new ActivityShareMyCodeBinding((RelativeLayout) root, (ImageView) views[0],
                (TextView) views[1], (TextView) views[2], (ImageView) views[3],
                (LinearLayout) views[4], (FrameLayout) views[5], ShimmerIncludeBinding.bind(views[6]));
    }
}

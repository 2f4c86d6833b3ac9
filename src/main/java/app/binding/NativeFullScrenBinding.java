/*
 * Holds a full-screen native ad's ConstraintLayout root, its ad frame and the shimmer placeholder
 * binding, which is reachable under two names.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The root is a ConstraintLayout. The nested ShimmerAdLoadingBinding gives access to the included
 * layout's views.
 */
public final class NativeFullScrenBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ShimmerAdLoadingBinding contentBinding;

    /** contentBinding, under the name the ad observer reads. */
    @NonNull
    public final ShimmerAdLoadingBinding shimmerBinding;

    public NativeFullScrenBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ShimmerAdLoadingBinding contentBinding) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
        // The same object as contentBinding, not a copy, so a change through either name shows
        // through both.
        this.shimmerBinding = contentBinding;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

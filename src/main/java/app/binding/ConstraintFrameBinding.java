package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The root is a ConstraintLayout. The nested ShimmerAdLoadingBinding gives access to the included
 * layout's views.
 */
public final class ConstraintFrameBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ShimmerAdLoadingBinding contentBinding;

    public ConstraintFrameBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ShimmerAdLoadingBinding contentBinding) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
    }
}

/*
 * Holds the last onboarding page's views, handed in by the caller; getRoot returns the same
 * rootView that is also a public field.
 */
package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The last onboarding page (fragment_start_forth): Previous, Next and the native-ad frame with its
 * shimmer placeholder.
 */
public final class FragmentStartForthBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnPre;

    @NonNull
    public final FrameLayout frAds;

    @NonNull
    public final ShimmerIncludeBinding includeShimmer;

    /**
     * Next is a TextView rather than a Button, so its click listener is set on this field.
     */
    @NonNull
    public final TextView tvNext;

    public FragmentStartForthBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPre, @NonNull FrameLayout frAds,
                                     @NonNull ShimmerIncludeBinding includeShimmer, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.btnPre = btnPre;
        this.frAds = frAds;
        this.includeShimmer = includeShimmer;
        this.tvNext = tvNext;
    }

    /**
     * Returns the stored root unchanged; it is the view a fragment would hand back as its content.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}

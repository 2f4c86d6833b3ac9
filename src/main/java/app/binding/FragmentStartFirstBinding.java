/*
 * Holds an onboarding page's root, a FrameLayout, a nested shimmer binding and a TextView, all
 * handed in by the caller.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FragmentStartFirstBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Nested binding for the included shimmer layout. Its child views live on that object, not on
     * this class.
     */
    @NonNull
    public final ShimmerIncludeBinding contentBinding;

    @NonNull
    public final TextView textView;

    /**
     * Stores each argument unchanged. contentBinding must already be built from the included
     * layout, because nothing here creates it.
     */
    public FragmentStartFirstBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ShimmerIncludeBinding contentBinding, @NonNull TextView textView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
        this.textView = textView;
    }
}

/*
 * Wraps an included placeholder view. bind casts the given root to ShimmerFrameLayout, and the
 * constructor stores that one object under six field names, so getRoot and every field return the
 * same view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The native-ad loading placeholder included as includeShimmer (layout include_shimmer_native):
 * its root is a ShimmerFrameLayout, which callers read under several names.
 */
public final class ShimmerIncludeBinding {
    @NonNull
    public final ShimmerFrameLayout rootView;

    @NonNull
    public final ShimmerFrameLayout shimmer;

    @NonNull
    public final ShimmerFrameLayout shimmerContainer;

    @NonNull
    public final ShimmerFrameLayout shimmerFrameLayout;

    @NonNull
    public final ShimmerFrameLayout shimmerNative;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    public ShimmerIncludeBinding(@NonNull ShimmerFrameLayout rootView) {
        // Each field gets the same reference, so starting or stopping the shimmer through any one
        // name affects all of them.
        this.rootView = rootView;
        this.shimmer = rootView;
        this.shimmerContainer = rootView;
        this.shimmerFrameLayout = rootView;
        this.shimmerNative = rootView;
        this.shimmerLayout = rootView;
    }

    @NonNull
    public ShimmerFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerIncludeBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // bind throws a NullPointerException named rootView for null, and a root of any other view
        // type fails the cast with a ClassCastException.
        return new ShimmerIncludeBinding((ShimmerFrameLayout) rootView);
    }
}

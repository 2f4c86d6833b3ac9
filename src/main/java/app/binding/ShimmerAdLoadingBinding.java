/*
 * Holds two views of the full-screen ad page's loading state as final fields. The constructor only
 * stores them, so callers must find both views and pass them in non-null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The native-ad loading placeholder of the full-screen ad page: the included ShimmerFrameLayout
 * and its media placeholder view.
 */
public final class ShimmerAdLoadingBinding {
    @NonNull
    public final View imageView2;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    public ShimmerAdLoadingBinding(@NonNull View imageView2, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.imageView2 = imageView2;
        this.shimmerLayout = shimmerLayout;
    }
}

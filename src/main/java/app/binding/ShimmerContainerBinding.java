/*
 * A one-field holder that its constructor sets once. It has no bind method, so callers must find
 * the ShimmerFrameLayout first.
 */
package app.binding;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Holds the included native-ad placeholder (layout include_shimmer_native), whose root is a
 * ShimmerFrameLayout.
 */
public final class ShimmerContainerBinding {
  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  public ShimmerContainerBinding(@NonNull ShimmerFrameLayout shimmerContainer) {
    this.shimmerContainer = shimmerContainer;
  }

}

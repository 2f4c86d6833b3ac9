/*
 * Stores a screen's root, frame, image and list in final fields, with adContainer as a second name
 * for frame. getRoot returns the stored root.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a RelativeLayout root with a frame, an image and a RecyclerView. The constructor only
 * stores them; finding them and keeping them non-null falls to the caller.
 */
public final class ActivityNearByLocationBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  /** The ad container under the name the ad callbacks use: the same view as frame. */
  @NonNull
  public final FrameLayout adContainer;

  public ActivityNearByLocationBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView imageView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.frame = frame;
    // adContainer gets the same argument as frame, so both fields always refer to one FrameLayout.
    this.adContainer = frame;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root, the same object on every call.
    return rootView;
  }
}

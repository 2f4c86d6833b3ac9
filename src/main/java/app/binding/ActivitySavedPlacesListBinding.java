/*
 * Stores the views of a saved-places list screen in final fields and returns the root through
 * getRoot. Nothing is inflated or looked up here. The constructor keeps exactly what it is given,
 * so a binding is only as complete as its caller's lookups.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list screen: a RelativeLayout root, an action button, leading and trailing images, two
 * LinearLayout sections and a RecyclerView.
 */
public final class ActivitySavedPlacesListBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView ivLeading;

  @NonNull
  public final AppCompatImageView ivTrailing;

  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final LinearLayout llSecond;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores each reference once without checking it. Both LinearLayout arguments share a type, so
   * their order must match the layout.
   */
  public ActivitySavedPlacesListBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView ivLeading, @NonNull AppCompatImageView ivTrailing,
      @NonNull LinearLayout llFirst, @NonNull LinearLayout llSecond,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivLeading = ivLeading;
    this.ivTrailing = ivTrailing;
    this.llFirst = llFirst;
    this.llSecond = llSecond;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns rootView, the same RelativeLayout stored at construction, on every call.
    return rootView;
  }
}

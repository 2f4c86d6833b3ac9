/*
 * Keeps a received chat row's root and three text views, passed in by the caller.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds a LinearLayout root and its three text views. Nothing here looks views up; the caller
 * passes views from one row.
 */
public final class RowLayoutGroupChatReceiveBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * firstText, secondText and thirdText share a type; a swapped call compiles but puts text in the
   * wrong view.
   */
  public RowLayoutGroupChatReceiveBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  /** The row's bubble (its root view), as the adapter reads it. */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

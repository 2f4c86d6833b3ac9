/*
 * Keeps a sent message row's two text views and nothing else, not even the root.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holds two label views. The constructor stores them unchecked and keeps no root.
 */
public final class RowLayoutSendMessageBinding {
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  /**
   * A swapped call compiles, since both labels are TextViews.
   */
  public RowLayoutSendMessageBinding(@NonNull TextView firstLabel, @NonNull TextView secondLabel) {
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }
}

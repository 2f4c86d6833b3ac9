/*
 * Holds a received message row's two text views, with no root reference.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Two text views only; this binding keeps no root reference.
 */
public final class RowLayoutReceiveMessageBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Both arguments are TextViews, so only the call order decides which field gets which view.
   */
  public RowLayoutReceiveMessageBinding(@NonNull TextView firstText, @NonNull TextView secondText) {
    this.firstText = firstText;
    this.secondText = secondText;
  }
}

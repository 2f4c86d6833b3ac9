/*
 * Holds a sent chat row's three text views; the binding has no root or getRoot.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Three text views with no root reference. Callers keep the root themselves when needed.
 */
public final class RowLayoutGroupChatSendBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * The three arguments share a type, so their order is the only thing tying each field to its
   * view.
   */
  public RowLayoutGroupChatSendBinding(@NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}

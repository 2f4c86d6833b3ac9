package app.binding;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Exposes the radio button, its RelativeLayout container and its label; the class has no rootView
 * field.
 */
public final class RadioItemBinding {
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;

  public RadioItemBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton radioButton,
      @NonNull RelativeLayout container, @NonNull TextView label) {
    this.radioButton = radioButton;
    this.container = container;
    this.label = label;
  }

}

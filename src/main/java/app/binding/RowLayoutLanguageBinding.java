/*
 * Binds one language row: bind looks up the radio button, its container and the label inside the
 * given root and passes them to the constructor. getRoot returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Exposes the radio button, its RelativeLayout container and its label; the class has no rootView
 * field.
 */
public final class RowLayoutLanguageBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;

  public RowLayoutLanguageBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton radioButton,
      @NonNull RelativeLayout container, @NonNull TextView label) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.container = container;
    this.label = label;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** Binds a row_layout_language row. */
  @NonNull
  public static RowLayoutLanguageBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so the throw below names the first view that was not
    // found.
    int id = R.id.rbLanguage;
    RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
    if (radioButton != null) {
      // Reached only if rbLanguage was found. If rlLanguageItem is then missing, id keeps
      // rlLanguageItem and the exception names it.
      id = R.id.rlLanguageItem;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container != null) {
        id = R.id.tvLanguageName;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
          // Casts the given root to RelativeLayout, so passing a row whose root is another type
          // throws ClassCastException.
          return new RowLayoutLanguageBinding((RelativeLayout) rootView, radioButton, container, label);
        }
      }
    }
    // Reached when any lookup returns null; later lookups are skipped.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Carries references to a settings screen's views so callers reach each row and the notification
 * switch through final fields. Its one constructor takes views the caller has already found and
 * checks none of them, and getRoot hands back the top LinearLayout.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds the settings screen (layout activity_settings): the back arrow, the seven RelativeLayout
 * rows and the notification switch.
 */
public final class SettingsBinding {
  /**
   * Top of the screen's view tree, returned by getRoot so the caller can place it on screen.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RelativeLayout rlFeedBack;

  @NonNull
  public final RelativeLayout rlHowToUse;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlMapTypes;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlRateUs;

  @NonNull
  public final RelativeLayout rlShareApp;

  @NonNull
  public final SwitchCompat swNotification;

  /**
   * All rows share a type, so a swapped argument compiles yet binds the wrong row.
   */
  public SettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull RelativeLayout rlFeedBack, @NonNull RelativeLayout rlHowToUse,
      @NonNull RelativeLayout rlLanguage, @NonNull RelativeLayout rlMapTypes,
      @NonNull RelativeLayout rlPrivacy, @NonNull RelativeLayout rlRateUs,
      @NonNull RelativeLayout rlShareApp, @NonNull SwitchCompat swNotification) {
    // Plain reference assignments: the binding shares these view objects with the tree they came
    // from, so changes made through a field act on those same views.
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlFeedBack = rlFeedBack;
    this.rlHowToUse = rlHowToUse;
    this.rlLanguage = rlLanguage;
    this.rlMapTypes = rlMapTypes;
    this.rlPrivacy = rlPrivacy;
    this.rlRateUs = rlRateUs;
    this.rlShareApp = rlShareApp;
    this.swNotification = swNotification;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

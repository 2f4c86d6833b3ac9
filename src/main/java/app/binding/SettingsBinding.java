package app.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds the settings screen: an icon, seven RelativeLayout rows named by position and one
 * SwitchCompat toggle.
 */
public final class SettingsBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final RelativeLayout rowOne;

  @NonNull
  public final RelativeLayout rowTwo;

  @NonNull
  public final RelativeLayout rowThree;

  @NonNull
  public final RelativeLayout rowFour;

  @NonNull
  public final RelativeLayout rowFive;

  @NonNull
  public final RelativeLayout rowSix;

  @NonNull
  public final RelativeLayout rowSeven;

  @NonNull
  public final SwitchCompat switchToggle;

  /**
   * Row arguments run in order from one to seven. All rows share a type, so a swapped argument
   * compiles yet binds the wrong row.
   */
  public SettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull RelativeLayout rowOne, @NonNull RelativeLayout rowTwo,
      @NonNull RelativeLayout rowThree, @NonNull RelativeLayout rowFour,
      @NonNull RelativeLayout rowFive, @NonNull RelativeLayout rowSix,
      @NonNull RelativeLayout rowSeven, @NonNull SwitchCompat switchToggle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.switchToggle = switchToggle;
  }

  // The names SettingsActivity and its listeners use, in the constructor's order.

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public AppCompatImageView getIvBack() {
    return ivIcon;
  }

  @NonNull
  public RelativeLayout getRlFeedBack() {
    return rowOne;
  }

  @NonNull
  public RelativeLayout getRlHowToUse() {
    return rowTwo;
  }

  @NonNull
  public RelativeLayout getRlLanguage() {
    return rowThree;
  }

  @NonNull
  public RelativeLayout getRlMapTypes() {
    return rowFour;
  }

  @NonNull
  public RelativeLayout getRlPrivacy() {
    return rowFive;
  }

  @NonNull
  public RelativeLayout getRlRateUs() {
    return rowSix;
  }

  @NonNull
  public RelativeLayout getRlShareApp() {
    return rowSeven;
  }

  @NonNull
  public SwitchCompat getSwNotification() {
    return switchToggle;
  }

  @NonNull
  public SwitchCompat getSwAlert() {
    return switchToggle;
  }

  @NonNull
  public SwitchCompat getNotificationSwitch() {
    return switchToggle;
  }
}

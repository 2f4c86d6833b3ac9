/*
 * Keeps the views of a phone entry form in final fields, set once by a constructor that checks
 * nothing. CountryCodePicker comes from com.hbb20. The three EditText parameters share one type,
 * so etLocationName, etNote and etPhoneNumber must be passed in that order, and btnPrimary must
 * come before btnSecondary. Any other order still compiles.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.hbb20.CountryCodePicker;

/**
 * Groups a phone entry form: two buttons, a CountryCodePicker, three edit fields, a flag image and
 * a title. There is no rootView field, so only the caller keeps the LinearLayout root.
 */
public final class ActivityRealTimeSaveLocationBinding {
  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final EditText etLocationName;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final AppCompatImageView ivFlag;

  @NonNull
  public final TextView tvTitle;

  public ActivityRealTimeSaveLocationBinding(@NonNull LinearLayout rootView, @NonNull Button btnPrimary,
      @NonNull Button btnSecondary, @NonNull CountryCodePicker countryCodePicker,
      @NonNull EditText etLocationName, @NonNull EditText etNote, @NonNull EditText etPhoneNumber,
      @NonNull AppCompatImageView ivFlag, @NonNull TextView tvTitle) {
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.countryCodePicker = countryCodePicker;
    this.etLocationName = etLocationName;
    this.etNote = etNote;
    this.etPhoneNumber = etPhoneNumber;
    this.ivFlag = ivFlag;
    this.tvTitle = tvTitle;
  }

}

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
  public final EditText etPhone;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final AppCompatImageView ivFlag;

  @NonNull
  public final TextView tvTitle;

  /** etPhone, etCode and etName under the names of their layout ids, which the save listener uses. */
  @NonNull
  public final EditText etLocationName;
  @NonNull
  public final EditText etPhoneNumber;
  @NonNull
  public final EditText etNote;

  public ActivityRealTimeSaveLocationBinding(@NonNull LinearLayout rootView, @NonNull Button btnPrimary,
      @NonNull Button btnSecondary, @NonNull CountryCodePicker countryCodePicker,
      @NonNull EditText etPhone, @NonNull EditText etName, @NonNull EditText etCode,
      @NonNull AppCompatImageView ivFlag, @NonNull TextView tvTitle) {
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.countryCodePicker = countryCodePicker;
    this.etPhone = etPhone;
    this.etName = etName;
    this.etCode = etCode;
    this.ivFlag = ivFlag;
    this.tvTitle = tvTitle;
    this.etLocationName = etPhone;
    this.etPhoneNumber = etCode;
    this.etNote = etName;
  }

}

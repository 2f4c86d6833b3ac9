/*
 * Groups the new-group screen's Button, AppCompatEditText and AppCompatImageView into one object
 * that can be passed around. It does no inflating and no id lookups, so the caller finds the views
 * and hands them in. After construction the object only exposes them.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ActivityCreateNewGroupBinding contains all your views in activity_create_new_group layout.
 * Expose Views(EditText,Button,ImageView) with public final references.
 */
public final class ActivityCreateNewGroupBinding {
    @NonNull
    public final Button button;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * All three views are final and marked non-null, so callers can use them without null checks
     * once the binding exists. Each argument is stored exactly as passed.
     */
    public ActivityCreateNewGroupBinding(@NonNull LinearLayout rootView, @NonNull Button button,
                                  @NonNull AppCompatEditText editText, @NonNull AppCompatImageView imageView) {
        this.button = button;
        this.editText = editText;
        this.imageView = imageView;
    }
}

/*
 * Bundles four widgets of the edit-group screen, including a PinView, into one holder built by the
 * constructor. Nothing here inflates a layout or looks up ids, so whoever creates it must pass
 * views already found. The holder adds no behaviour of its own.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chaos.view.PinView;

/**
 * ActivityEditGroupBinding contains all your views in activity_edit_group layout.
 * Expose Views(Button, TextEdit, ImageView, PinView) with public final references.
 */
public final class ActivityEditGroupBinding {
    /**
     * Set once by the constructor, like the other three view fields.
     */
    @NonNull
    public final Button button;

    @NonNull
    public final EditText editText;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final PinView pinView;

    /**
     * Views are taken in a fixed order, and PinView comes from the com.chaos.view library. Each
     * field is assigned once here and can never be pointed at another view later.
     */
    public ActivityEditGroupBinding(@NonNull LinearLayout rootView, @NonNull Button button,
                           @NonNull EditText editText, @NonNull AppCompatImageView imageView,
                           @NonNull PinView pinView) {
        this.button = button;
        this.editText = editText;
        this.imageView = imageView;
        this.pinView = pinView;
    }
}

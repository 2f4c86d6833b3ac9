package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Keeps two separate RelativeLayouts, rootView and bottomRoot, so callers choose which container
 * to change. The button and the image are AppCompat widget types rather than plain widgets.
 */
public final class FormRowBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RelativeLayout bottomRoot;

    public FormRowBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton button,
            @NonNull AppCompatEditText editText, @NonNull AppCompatImageView imageView,
            @NonNull RelativeLayout bottomRoot) {
        this.rootView = rootView;
        this.button = button;
        this.editText = editText;
        this.imageView = imageView;
        this.bottomRoot = bottomRoot;
    }
}

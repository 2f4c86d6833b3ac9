/*
 * Holds views of a layout with a relative-layout root, a button and a frame layout as public final
 * fields, so callers reach them without lookups; nothing here inflates or searches for views.
 */
package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

public final class ButtonFrameBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Each field is set once here and can never be reassigned afterwards.
     */
    public ButtonFrameBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton appCompatButton, @NonNull Button button,
            @NonNull FrameLayout frameLayout) {
        this.rootView = rootView;
        this.button = button;
        this.frameLayout = frameLayout;
    }
}

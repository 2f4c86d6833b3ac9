/*
 * Keeps a root RelativeLayout, a Button and a FrameLayout that the caller passes in. The class
 * does no inflating and no view lookup.
 */
package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Holds the same field set as ButtonFrameBinding: a RelativeLayout root, a Button and a
 * FrameLayout, all final and expected to be non-null.
 */
public final class FragmentStartThirdBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * button and frameLayout are stored exactly as passed.
     */
    public FragmentStartThirdBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton appCompatButton, @NonNull Button button,
            @NonNull FrameLayout frameLayout) {
        this.rootView = rootView;
        this.button = button;
        this.frameLayout = frameLayout;
    }
}

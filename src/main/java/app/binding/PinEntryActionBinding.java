package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chaos.view.PinView;

public final class PinEntryActionBinding {
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final Button button;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final PinView pinView;

    /**
     * rootView and panel are both LinearLayout, so passing them swapped compiles fine and callers
     * must keep the argument order. PinView comes from com.chaos.view.
     */
    public PinEntryActionBinding(@NonNull LinearLayout rootView,
                                 @NonNull AppCompatImageView imageView, @NonNull Button button,
                                 @NonNull LinearLayout panel, @NonNull PinView pinView) {
        this.imageView = imageView;
        this.button = button;
        this.panel = panel;
        this.pinView = pinView;
    }
}

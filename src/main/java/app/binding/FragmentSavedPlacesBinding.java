/*
 * Holds a root, a button, an image, two side panels and a RecyclerView, all supplied by the
 * caller. Nothing here inflates or looks up views.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * There is no getRoot; callers read rootView directly.
 */
public final class FragmentSavedPlacesBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * leftPanel and rightPanel are both LinearLayout, so the compiler can't catch them passed in
     * the wrong order. The binding would then silently refer to the panels the wrong way round.
     */
    public FragmentSavedPlacesBinding(@NonNull RelativeLayout rootView,
            @NonNull Button button,
            @NonNull ImageView imageView, @NonNull LinearLayout leftPanel,
            @NonNull LinearLayout rightPanel,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.button = button;
        this.imageView = imageView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.recyclerView = recyclerView;
    }
}

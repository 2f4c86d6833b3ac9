/*
 * Keeps references to a root RelativeLayout, a button, three LinearLayout panels and a
 * RecyclerView, all passed in by the caller. Nothing here inflates or checks views.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The class has no getRoot, so callers use the public rootView field.
 */
public final class FragmentInvisibleBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final LinearLayout leftPanel;

    /**
     * The middle one of the three panels, between leftPanel and rightPanel in the constructor's
     * argument order.
     */
    @NonNull
    public final LinearLayout centerPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Each argument goes unchanged into the field of the same name. Swapping the three
     * LinearLayout arguments would still compile but would bind the wrong panels, so keep the
     * argument order.
     */
    public FragmentInvisibleBinding(@NonNull RelativeLayout rootView,
            @NonNull Button button,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout centerPanel,
            @NonNull LinearLayout rightPanel,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.button = button;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.recyclerView = recyclerView;
    }
}

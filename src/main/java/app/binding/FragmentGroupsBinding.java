/*
 * Stores the root, two panels and a RecyclerView handed in by the caller. Nothing here inflates or
 * looks up views.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list layout's views: the RelativeLayout root, two LinearLayout side panels and a
 * RecyclerView. Fields are final, so one binding always refers to one view tree.
 */
public final class FragmentGroupsBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * leftPanel and rightPanel share a type, so a swapped call compiles but binds the panels the
     * wrong way round.
     */
    public FragmentGroupsBinding(@NonNull RelativeLayout rootView,
            @NonNull Button button,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.recyclerView = recyclerView;
    }
}

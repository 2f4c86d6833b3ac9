/*
 * Holds a list screen's root, three linear-layout panels and a RecyclerView in public final
 * fields, and exposes the center panel a second time as the empty-list view.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class NestedListBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout centerPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores each view as given and never looks anything up. The center panel passed here is the
     * same object getEmptyView later returns, so both names refer to one view.
     */
    public NestedListBinding(@NonNull RelativeLayout rootView,
            @NonNull Button button,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout centerPanel,
            @NonNull LinearLayout rightPanel,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.recyclerView = recyclerView;
    }

    /** The empty-list panel under the name the chat list's callbacks read it by. */
    @NonNull
    public LinearLayout getEmptyView() {
        return centerPanel;
    }
}

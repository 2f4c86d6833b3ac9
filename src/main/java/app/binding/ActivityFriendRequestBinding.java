/*
 * Holds the views of a friend-request screen in public final fields, and the constructor only
 * stores the references it is given. Two extra fields alias views already held: adContainer is the
 * same object as frameLayout, and noDataFound is the same object as topPanel. Code that reads
 * either name of a pair acts on one view.
 */
package app.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * contentBinding is a nested binding for an included layout, so its views are reached through it
 * rather than as fields here. topPanel and bottomPanel share one type, so a swapped call still
 * compiles.
 */
public final class ActivityFriendRequestBinding {
    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ShimmerIncludeBinding contentBinding;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayout topPanel;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final RecyclerView recyclerView;

    /** The friend-request screen's names for the same views. */
    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final LinearLayout noDataFound;

    public ActivityFriendRequestBinding(@NonNull RelativeLayout rootView, @NonNull Button button, @NonNull FrameLayout frameLayout, @NonNull ShimmerIncludeBinding contentBinding, @NonNull AppCompatImageView imageView, @NonNull LinearLayout topPanel, @NonNull LinearLayout bottomPanel, @NonNull RecyclerView recyclerView) {
        this.button = button;
        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
        this.imageView = imageView;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.recyclerView = recyclerView;
        // Assigned the frameLayout argument, so the check adContainer == frameLayout is always
        // true.
        this.adContainer = frameLayout;
        // noDataFound takes topPanel, not bottomPanel, so swapping the two panel arguments would
        // move the empty-state role to the other panel.
        this.noDataFound = topPanel;
    }
}

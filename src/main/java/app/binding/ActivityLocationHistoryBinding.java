/*
 * Holds three views of the location-history screen (an image, a panel and a RecyclerView), set
 * once by the constructor. Nothing here inflates or looks up views, so the caller must pass views
 * taken from one layout.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class ActivityLocationHistoryBinding {
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Fields are final and non-null. The three views passed here are kept as given for the whole
     * life of the binding.
     */
    public ActivityLocationHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imageView, @NonNull LinearLayout panel,
            @NonNull RecyclerView recyclerView) {
        this.imageView = imageView;
        this.panel = panel;
        this.recyclerView = recyclerView;
    }
}

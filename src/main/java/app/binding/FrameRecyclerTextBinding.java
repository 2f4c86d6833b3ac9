package app.binding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * contentBinding is a ShimmerIncludeBinding, the same type FrameCardListBinding uses. Views of
 * that nested part are reached through contentBinding, not through fields of this class.
 */
public final class FrameRecyclerTextBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ShimmerIncludeBinding contentBinding;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textView;

    public FrameRecyclerTextBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ShimmerIncludeBinding contentBinding, @NonNull AppCompatImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }
}

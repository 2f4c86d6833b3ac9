/*
 * Keeps six views of the group chat screen in final fields, which the constructor fills from its
 * arguments in the same order. Besides the fields, getEmptyView is the only accessor, and it
 * returns panel itself, so hiding or showing its result changes the LinearLayout held in panel. No
 * inflation or lookup happens here, so the views must already exist.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ActivityGroupChatBinding contains all your views in activity_group_chat layout.
 * Expose Views(ImageView,EditText,AppCompatImageView,LinearLayout,RecyclerView,AppCompatTextView)
 * with public final references.
 */
public final class ActivityGroupChatBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EditText editText;

    /**
     * badgeImage is an AppCompatImageView, while imageView is a plain ImageView. They are separate
     * views, so changing one has no effect on the other.
     */
    @NonNull
    public final AppCompatImageView badgeImage;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView textView;

    /**
     * Arguments follow the field order below, and nothing is checked here. Callers must pass views
     * taken from the same inflated layout.
     */
    public ActivityGroupChatBinding(@NonNull RelativeLayout rootView,
                             @NonNull ImageView imageView,
                             @NonNull EditText editText,
                             @NonNull AppCompatImageView badgeImage,
                             @NonNull LinearLayout panel,
                             @NonNull RecyclerView recyclerView,
                             @NonNull AppCompatTextView textView) {
        // Each assignment stores a reference and does not clone the view, so later changes to a
        // view are seen through its field.
        this.imageView = imageView;
        this.editText = editText;
        this.badgeImage = badgeImage;
        this.panel = panel;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    /** The "no chat" panel under the name the incoming-message task reads it by. */
    @NonNull
    public LinearLayout getEmptyView() {
        // Returns the field rather than a new view, so two calls give the same object.
        return panel;
    }
}

/*
 * Inflates the join-group screen and stores its back arrow, join button, panel and PinView.
 * inflate looks up four ids in order, throws on the first one missing, and passes the views by
 * index to the constructor. The back arrow is stored twice, as backButton and as imageView, and
 * both point at the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.qtonz.locationgps.phonetracker.R;

public final class ActivityJoinGroupBinding {
    @NonNull
    public final LinearLayout root;

    /** The back arrow, also named imageView. */
    @NonNull
    public final AppCompatImageView backButton;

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
    public ActivityJoinGroupBinding(@NonNull LinearLayout rootView,
                                 @NonNull AppCompatImageView imageView, @NonNull Button button,
                                 @NonNull LinearLayout panel, @NonNull PinView pinView) {
        this.root = rootView;
        // Both fields get the same argument, so backButton == imageView always holds.
        this.backButton = imageView;
        this.imageView = imageView;
        this.button = button;
        this.panel = panel;
        this.pinView = pinView;
    }

    /** Inflates the join-group screen (layout activity_join_group). */
    @NonNull
    public static ActivityJoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_join_group, null, false);
        // Index order maps ivBack to imageView, btnJoinGroup to button, llShareApp to panel, and
        // pinGroupCode to pinView, and the casts below rely on it.
        int[] ids = {R.id.ivBack, R.id.btnJoinGroup, R.id.llShareApp, R.id.pinGroupCode};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // root is cast to LinearLayout, so the layout's top element must be one, or a
        // ClassCastException is thrown.
        return new ActivityJoinGroupBinding((LinearLayout) root, (AppCompatImageView) views[0],
                (Button) views[1], (LinearLayout) views[2], (PinView) views[3]);
    }
}

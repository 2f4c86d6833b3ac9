/*
 * Typed references to the splash layout's views. All fields are final, are set once by the
 * constructor and are never reassigned. getRoot returns rootView, the view a screen sets as its
 * content.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The splash screen (activity_splash): the banner frame and the two texts; main is the root,
 * whose insets the screen handles.
 */
public final class ActivitySplashBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frBanner;

    @NonNull
    public final RelativeLayout main;

    @NonNull
    public final TextView tvLocationTracker;

    @NonNull
    public final TextView tvSubLocationTracker;

    /**
     * Every argument is marked non-null, but the constructor stores each one as given without
     * checking it.
     */
    public ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frBanner,
                                 @NonNull RelativeLayout main, @NonNull TextView tvLocationTracker,
                                 @NonNull TextView tvSubLocationTracker) {
        this.rootView = rootView;
        this.frBanner = frBanner;
        this.main = main;
        this.tvLocationTracker = tvLocationTracker;
        this.tvSubLocationTracker = tvSubLocationTracker;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}

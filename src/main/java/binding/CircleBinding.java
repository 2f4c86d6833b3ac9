/*
 * Immutable holder for eight views of the group map layout. The constructor only stores the
 * references, each marked @NonNull, and the public final fields let the activity reach them
 * directly. It does no inflation or lookup, so every view passed in must come from the same
 * inflated layout, with root as its top RelativeLayout.
 */
package binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the group map screen (layout activity_circle) that GroupActivity keeps. GroupActivity
 * looks them up itself and hands them in.
 */
public final class CircleBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView fabAddMember;

    @NonNull
    public final ImageView imgCompass;

    @NonNull
    public final ImageView imgCurrentLocation;

    @NonNull
    public final ImageView imgMapType;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * fabAddMember, imgCompass, imgCurrentLocation and imgMapType are all ImageViews, so the
     * compiler can't catch them being passed in the wrong order.
     */
    public CircleBinding(@NonNull RelativeLayout root, @NonNull ImageView fabAddMember,
            @NonNull ImageView imgCompass, @NonNull ImageView imgCurrentLocation,
            @NonNull ImageView imgMapType, @NonNull AppCompatImageView ivBack,
            @NonNull RecyclerView recyclerview, @NonNull AppCompatTextView tvToolbarTitle) {
        this.root = root;
        this.fabAddMember = fabAddMember;
        this.imgCompass = imgCompass;
        this.imgCurrentLocation = imgCurrentLocation;
        this.imgMapType = imgMapType;
        this.ivBack = ivBack;
        this.recyclerview = recyclerview;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}

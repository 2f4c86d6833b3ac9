/*
 * Carries five views of the zone map screen as final fields. The one constructor only stores the
 * references it is given and does no lookup or null check, so the @NonNull marks are a promise the
 * caller must keep.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The views of the zone map screen (layout activity_zone_locate) that ZoneLocateActivity keeps.
 * The activity looks them up itself and hands them in.
 */
public final class ZoneLocateBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * ivBack must be an AppCompatImageView, while the compass and create icons may be any
     * ImageView.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ImageView ivCompass;

    @NonNull
    public final ImageView ivCreateZone;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    public ZoneLocateBinding(@NonNull RelativeLayout root, @NonNull AppCompatImageView ivBack,
            @NonNull ImageView ivCompass, @NonNull ImageView ivCreateZone,
            @NonNull AppCompatTextView tvToolbarTitle) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivCompass = ivCompass;
        this.ivCreateZone = ivCreateZone;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}

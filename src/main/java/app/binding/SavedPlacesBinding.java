/*
 * Holds the current-location screen's views: the save button, back and place icons, the copy and
 * share rows, and the address, latitude and longitude texts. The caller looks them up and passes
 * them in; the constructor only stores them.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The views of the current-location screen (layout activity_saved_places) that
 * SavedPlacesActivity keeps. The activity looks them up itself and hands them in.
 */
public final class SavedPlacesBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button btnSaveLocation;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ImageView ivSavedPlaces;

    @NonNull
    public final LinearLayout llCopy;

    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvLatitude;

    @NonNull
    public final TextView tvLongitude;

    /**
     * llCopy comes before llShare, and the texts run address, latitude, longitude. Same-typed
     * arguments swapped still compile, for example latitude shown in the longitude view. There is
     * no getRoot; callers read root.
     */
    public SavedPlacesBinding(@NonNull RelativeLayout root, @NonNull Button btnSaveLocation,
            @NonNull AppCompatImageView ivBack, @NonNull ImageView ivSavedPlaces,
            @NonNull LinearLayout llCopy, @NonNull LinearLayout llShare,
            @NonNull TextView tvAddress, @NonNull TextView tvLatitude,
            @NonNull TextView tvLongitude) {
        this.root = root;
        this.btnSaveLocation = btnSaveLocation;
        this.ivBack = ivBack;
        this.ivSavedPlaces = ivSavedPlaces;
        this.llCopy = llCopy;
        this.llShare = llShare;
        this.tvAddress = tvAddress;
        this.tvLatitude = tvLatitude;
        this.tvLongitude = tvLongitude;
    }
}

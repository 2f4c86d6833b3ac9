/*
 * Immutable holder for seven views of the zone list layout. The constructor only stores each
 * @NonNull reference in a public final field for direct use. No lookup happens here, so the caller
 * must supply views from one inflated layout, with root as its top RelativeLayout.
 */
package binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the zone list screen (layout activity_zone_alert) that ZoneAlertActivity keeps.
 * The activity looks them up itself and hands them in.
 */
public final class ZoneAlertBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button btnTryAgain;

    @NonNull
    public final ImageView ivAddZone;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout llNoInternet;

    @NonNull
    public final LinearLayout llNotSavedLocation;

    @NonNull
    public final RecyclerView rvZoneList;

    /**
     * llNoInternet and llNotSavedLocation are both LinearLayouts, so mixing up their order
     * compiles but swaps the two panels.
     */
    public ZoneAlertBinding(@NonNull RelativeLayout root, @NonNull Button btnTryAgain,
            @NonNull ImageView ivAddZone, @NonNull AppCompatImageView ivBack,
            @NonNull LinearLayout llNoInternet, @NonNull LinearLayout llNotSavedLocation,
            @NonNull RecyclerView rvZoneList) {
        this.root = root;
        this.btnTryAgain = btnTryAgain;
        this.ivAddZone = ivAddZone;
        this.ivBack = ivBack;
        this.llNoInternet = llNoInternet;
        this.llNotSavedLocation = llNotSavedLocation;
        this.rvZoneList = rvZoneList;
    }
}

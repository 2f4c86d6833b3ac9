/*
 * Holds the map tab's controls: compass, current-location, map-type and zone-alert icons, the
 * add-friend icon, the directions row, the friends list and the distance text. The caller passes
 * them in already found, and the constructor only stores them.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the map tab (layout fragment_real_time_tracking_home), filled in by
 * RealTimeTrackingFragment.
 */
public final class FragmentRealTimeTrackingHomeBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView imgCompass;

    @NonNull
    public final ImageView imgCurrentLocation;

    @NonNull
    public final ImageView imgMapType;

    @NonNull
    public final ImageView imgZoneAlert;

    @NonNull
    public final ImageView ivAddFriend;

    @NonNull
    public final LinearLayout llDirect;

    @NonNull
    public final RecyclerView rvFriendsList;

    @NonNull
    public final TextView tvKiloMeter;

    /**
     * Five ImageView arguments come in a row, imgCompass through ivAddFriend. The compiler can't
     * catch two of them swapped, so keep this order when calling.
     */
    public FragmentRealTimeTrackingHomeBinding(@NonNull RelativeLayout root, @NonNull ImageView imgCompass,
            @NonNull ImageView imgCurrentLocation, @NonNull ImageView imgMapType,
            @NonNull ImageView imgZoneAlert, @NonNull ImageView ivAddFriend,
            @NonNull LinearLayout llDirect, @NonNull RecyclerView rvFriendsList,
            @NonNull TextView tvKiloMeter) {
        this.root = root;
        this.imgCompass = imgCompass;
        this.imgCurrentLocation = imgCurrentLocation;
        this.imgMapType = imgMapType;
        this.imgZoneAlert = imgZoneAlert;
        this.ivAddFriend = ivAddFriend;
        this.llDirect = llDirect;
        this.rvFriendsList = rvFriendsList;
        this.tvKiloMeter = tvKiloMeter;
    }
}

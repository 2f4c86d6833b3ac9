/*
 * Holds one location-history row's views: an icon, the main row layout and four texts. The
 * constructor stores each one as passed, without lookups or checks.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Binding of row_layout_location_history, one entry of a friend's location history.
 */
public final class LocationHistoryItemBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivTravelHistory;

    @NonNull
    public final LinearLayout llMainTravel;

    @NonNull
    public final TextView tvCityStateCountry;

    @NonNull
    public final TextView tvHistoryCount;

    @NonNull
    public final TextView tvLocationAddress;

    @NonNull
    public final TextView tvLocationTime;

    /**
     * The four TextView arguments run city-state-country, history count, address, time. The
     * compiler accepts them in any order, so the caller must keep this one.
     */
    public LocationHistoryItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivTravelHistory, @NonNull LinearLayout llMainTravel,
            @NonNull TextView tvCityStateCountry, @NonNull TextView tvHistoryCount,
            @NonNull TextView tvLocationAddress, @NonNull TextView tvLocationTime) {
        this.rootView = rootView;
        this.ivTravelHistory = ivTravelHistory;
        this.llMainTravel = llMainTravel;
        this.tvCityStateCountry = tvCityStateCountry;
        this.tvHistoryCount = tvHistoryCount;
        this.tvLocationAddress = tvLocationAddress;
        this.tvLocationTime = tvLocationTime;
    }
}

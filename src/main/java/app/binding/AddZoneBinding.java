/*
 * Holds the zone editor's views: the add button, the search and name fields, the radius-style
 * IndicatorSeekBar, the back, compass and search icons and the toolbar title. Nothing here looks
 * views up or checks them; the constructor only stores what the caller passes.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * The views of the zone editor (layout activity_add_zone) that AddZoneActivity keeps. The
 * activity looks them up itself and hands them in.
 */
public final class AddZoneBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button btnAddZone;

    @NonNull
    public final EditText etSearchLocation;

    @NonNull
    public final EditText etZoneName;

    @NonNull
    public final IndicatorSeekBar indicatorSeekBar;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ImageView ivCompass;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * Arguments of the same type sit side by side: etSearchLocation before etZoneName, and
     * ivCompass before ivSearch. Swapped pairs still compile but bind the wrong views. There is no
     * getRoot, so callers read the public root field.
     */
    public AddZoneBinding(@NonNull RelativeLayout root, @NonNull Button btnAddZone,
            @NonNull EditText etSearchLocation, @NonNull EditText etZoneName,
            @NonNull IndicatorSeekBar indicatorSeekBar, @NonNull AppCompatImageView ivBack,
            @NonNull ImageView ivCompass, @NonNull ImageView ivSearch,
            @NonNull AppCompatTextView tvToolbarTitle) {
        this.root = root;
        this.btnAddZone = btnAddZone;
        this.etSearchLocation = etSearchLocation;
        this.etZoneName = etZoneName;
        this.indicatorSeekBar = indicatorSeekBar;
        this.ivBack = ivBack;
        this.ivCompass = ivCompass;
        this.ivSearch = ivSearch;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}

/*
 * Inflates the group code layout and gathers its eleven views into final fields. The constructor
 * is private, so inflate is the only way to build an instance. inflate finds each required id in a
 * fixed array order, stops at the first one missing, and then casts the found views by position
 * into the constructor. The ids array and the casts must stay in the same order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/** The views of the group code screen (layout activity_group_code). */
public final class ActivityGroupCodeBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvToolbarTitle;

    @NonNull
    public final TextView tvCircleCode;

    @NonNull
    public final TextView tvGroupCode;

    @NonNull
    public final ImageView ivWhatsapp;

    @NonNull
    public final ImageView ivInstagram;

    @NonNull
    public final ImageView ivFacebook;

    @NonNull
    public final ImageView ivTwitter;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final View llShareCode;

    /**
     * Private, so every instance comes from inflate with views already checked to be non-null.
     */
    private ActivityGroupCodeBinding(@NonNull LinearLayout root, @NonNull TextView tvToolbarTitle,
            @NonNull TextView tvCircleCode, @NonNull TextView tvGroupCode,
            @NonNull ImageView ivWhatsapp, @NonNull ImageView ivInstagram,
            @NonNull ImageView ivFacebook, @NonNull ImageView ivTwitter, @NonNull ImageView ivCopy,
            @NonNull ImageView ivBack, @NonNull View llShareCode) {
        this.root = root;
        this.tvToolbarTitle = tvToolbarTitle;
        this.tvCircleCode = tvCircleCode;
        this.tvGroupCode = tvGroupCode;
        this.ivWhatsapp = ivWhatsapp;
        this.ivInstagram = ivInstagram;
        this.ivFacebook = ivFacebook;
        this.ivTwitter = ivTwitter;
        this.ivCopy = ivCopy;
        this.ivBack = ivBack;
        this.llShareCode = llShareCode;
    }

    @NonNull
    public static ActivityGroupCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false means the root is not added to any container, and
        // the caller must place it.
        View root = inflater.inflate(R.layout.activity_group_code, null, false);
        int[] ids = {R.id.tvToolbarTitle, R.id.tvCircleCode, R.id.tvGroupCode, R.id.ivWhatsapp,
                R.id.ivInstagram, R.id.ivFacebook, R.id.ivTwitter, R.id.ivCopy, R.id.ivBack,
                R.id.llShareCode};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the int id into its resource name for the message, and
                // since ids are checked in array order, only the first missing one is reported.
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // views[i] holds the view for ids[i], so index 9 (llShareCode) is passed as a plain View
        // without a cast. A cast that disagrees with the layout throws ClassCastException here.
        return new ActivityGroupCodeBinding((LinearLayout) root, (TextView) views[0],
                (TextView) views[1], (TextView) views[2], (ImageView) views[3],
                (ImageView) views[4], (ImageView) views[5], (ImageView) views[6],
                (ImageView) views[7], (ImageView) views[8], views[9]);
    }
}

/*
 * Inflates the real-time location screen and gathers sixteen views into final fields: toolbar
 * icons, a dim background, the add menu rows, the bottom navigation, a banner frame and the title.
 * The constructor is private, so inflate is the only builder. inflate finds fifteen ids in a fixed
 * order, throws on the first one missing, and passes the results by index along with the inflated
 * root. The ids array, the casts and the constructor parameters share one order, so adding a view
 * means changing all three at the same index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qtonz.locationgps.phonetracker.R;

/**
 * The views of the real-time location screen (layout activity_real_time_location). The last two
 * fields are the header's action buttons (the add button's row) and the extra create button.
 */
public final class ActivityRealTimeLocationBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final ImageView ivPlus;

    /**
     * Typed as View with no cast, so any view type with this id in the layout will bind.
     */
    @NonNull
    public final View llDarkBg;

    @NonNull
    public final LinearLayout llFabFriends;

    @NonNull
    public final LinearLayout llFabGroup;

    @NonNull
    public final View llHandleDropdownClick;

    @NonNull
    public final LinearLayout llAddFriends;

    @NonNull
    public final LinearLayout llCreateGroup;

    @NonNull
    public final LinearLayout llJoinGroup;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    @NonNull
    public final FrameLayout frBanner;

    @NonNull
    public final TextView toolbarText;

    /**
     * Found by R.id.llHeaderActions, a name that differs from the field's.
     */
    @NonNull
    public final View headerActions;

    /**
     * Found by R.id.ivCreate and stored as a plain View.
     */
    @NonNull
    public final View auxiliaryView;

    /**
     * Private, so every instance is built by inflate with non-null views.
     */
    private ActivityRealTimeLocationBinding(@NonNull RelativeLayout root, @NonNull ImageView ivBack,
            @NonNull ImageView ivHelp, @NonNull ImageView ivPlus, @NonNull View llDarkBg,
            @NonNull LinearLayout llFabFriends, @NonNull LinearLayout llFabGroup,
            @NonNull View llHandleDropdownClick, @NonNull LinearLayout llAddFriends,
            @NonNull LinearLayout llCreateGroup, @NonNull LinearLayout llJoinGroup,
            @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout frBanner,
            @NonNull TextView toolbarText, @NonNull View headerActions, @NonNull View auxiliaryView) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivHelp = ivHelp;
        this.ivPlus = ivPlus;
        this.llDarkBg = llDarkBg;
        this.llFabFriends = llFabFriends;
        this.llFabGroup = llFabGroup;
        this.llHandleDropdownClick = llHandleDropdownClick;
        this.llAddFriends = llAddFriends;
        this.llCreateGroup = llCreateGroup;
        this.llJoinGroup = llJoinGroup;
        this.bottomNavigationView = bottomNavigationView;
        this.frBanner = frBanner;
        this.toolbarText = toolbarText;
        this.headerActions = headerActions;
        this.auxiliaryView = auxiliaryView;
    }

    @NonNull
    public static ActivityRealTimeLocationBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_real_time_location, null, false);
        // Each id's index is its position among the constructor's arguments after root: 0 is
        // ivBack through 12 toolbarText, then llHeaderActions goes to headerActions and ivCreate
        // to auxiliaryView.
        int[] ids = {R.id.ivBack, R.id.ivHelp, R.id.ivPlus, R.id.llDarkBg, R.id.llFabFriends,
                R.id.llFabGroup, R.id.llHandleDropdownClick, R.id.llAddFriends, R.id.llCreateGroup,
                R.id.llJoinGroup, R.id.bottomNavigationView, R.id.frBanner, R.id.toolbarText,
                R.id.llHeaderActions, R.id.ivCreate};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop throws on the first null with that id's resource name, so later missing ids
            // go unreported.
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Indices 3, 6, 13 and 14 pass uncast as View. The others are cast and throw
        // ClassCastException if the layout's view has another type.
        return new ActivityRealTimeLocationBinding((RelativeLayout) root, (ImageView) views[0],
                (ImageView) views[1], (ImageView) views[2], views[3], (LinearLayout) views[4],
                (LinearLayout) views[5], views[6], (LinearLayout) views[7], (LinearLayout) views[8],
                (LinearLayout) views[9], (BottomNavigationView) views[10], (FrameLayout) views[11],
                (TextView) views[12], views[13], views[14]);
    }
}

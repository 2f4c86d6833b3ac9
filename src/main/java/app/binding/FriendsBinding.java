/*
 * Holds the Friends tab's views and builds them from the layout. inflate looks up ten children by
 * id, throws on the first missing one and casts each by array index. The constructor then stores
 * them and fills the alias fields from the same objects. Because an alias and its source are one
 * view, a change made through either name shows through the other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Binding of fragment_friends (the Friends tab). Callers read some views under a second name:
 * emptyLayout, emptyState and noDataFound are llNoFriend; friendsLayout is llFriendContainer;
 * recyclerView is rvFriend; errorLayout is llTryAgain; loadingLayout is llNoInternet; friendsTitle
 * is tvFriendCount; countText and badgeText are tvNotiFriendRequest.
 */
public final class FriendsBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llFriendRequest;

    @NonNull
    public final TextView tvNotiFriendRequest;

    @NonNull
    public final TextView tvFriendCount;

    @NonNull
    public final LinearLayout llFriendContainer;

    @NonNull
    public final RecyclerView rvFriend;

    @NonNull
    public final LinearLayout llNoFriend;

    @NonNull
    public final LinearLayout llTryAgain;

    @NonNull
    public final Button btnTryAgain;

    @NonNull
    public final LinearLayout llNoInternet;

    @NonNull
    public final Button btnTryAgain1;

    /**
     * These six are not separate views. The constructor points them at llNoFriend,
     * llFriendContainer, llTryAgain and llNoInternet, so emptyLayout.setVisibility(GONE) also
     * hides llNoFriend.
     */
    @NonNull
    public final LinearLayout emptyLayout, emptyState, noDataFound, friendsLayout, errorLayout, loadingLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * countText and badgeText are both tvNotiFriendRequest, so setText on one replaces the text
     * read through the other.
     */
    @NonNull
    public final TextView friendsTitle, countText, badgeText;

    public FriendsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llFriendRequest,
            @NonNull TextView tvNotiFriendRequest, @NonNull TextView tvFriendCount,
            @NonNull LinearLayout llFriendContainer, @NonNull RecyclerView rvFriend,
            @NonNull LinearLayout llNoFriend, @NonNull LinearLayout llTryAgain,
            @NonNull Button btnTryAgain, @NonNull LinearLayout llNoInternet,
            @NonNull Button btnTryAgain1) {
        this.rootView = rootView;
        this.llFriendRequest = llFriendRequest;
        this.tvNotiFriendRequest = tvNotiFriendRequest;
        this.tvFriendCount = tvFriendCount;
        this.llFriendContainer = llFriendContainer;
        this.rvFriend = rvFriend;
        this.llNoFriend = llNoFriend;
        this.llTryAgain = llTryAgain;
        this.btnTryAgain = btnTryAgain;
        this.llNoInternet = llNoInternet;
        this.btnTryAgain1 = btnTryAgain1;
        // The three empty-state names are one object; showing one and hiding another within a
        // single update leaves whichever call ran last in effect.
        this.emptyLayout = llNoFriend;
        this.emptyState = llNoFriend;
        this.noDataFound = llNoFriend;
        this.friendsLayout = llFriendContainer;
        this.errorLayout = llTryAgain;
        this.loadingLayout = llNoInternet;
        this.recyclerView = rvFriend;
        this.friendsTitle = tvFriendCount;
        // countText and badgeText alias the request badge, not tvFriendCount, which friendsTitle
        // aliases.
        this.countText = tvNotiFriendRequest;
        this.badgeText = tvNotiFriendRequest;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root is detached until the caller
     * adds it.
     */
    @NonNull
    public static FriendsBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_friends, null, false);
        // The id order fixes the cast order below: views[4] must be rvFriend and views[9]
        // btnTryAgain1. The alias fields need no ids because the constructor derives them.
        int[] ids = {R.id.llFriendRequest, R.id.tvNotiFriendRequest, R.id.tvFriendCount,
                R.id.llFriendContainer, R.id.rvFriend, R.id.llNoFriend, R.id.llTryAgain,
                R.id.btnTryAgain, R.id.llNoInternet, R.id.btnTryAgain1};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Stops at the first absent id and names it, so a layout without llTryAgain fails
            // before btnTryAgain is checked.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // A view whose class differs from its cast, for example an rvFriend that is not a
        // RecyclerView, throws ClassCastException here.
        return new FriendsBinding((RelativeLayout) root, (LinearLayout) views[0], (TextView) views[1],
                (TextView) views[2], (LinearLayout) views[3], (RecyclerView) views[4],
                (LinearLayout) views[5], (LinearLayout) views[6], (Button) views[7],
                (LinearLayout) views[8], (Button) views[9]);
    }
}

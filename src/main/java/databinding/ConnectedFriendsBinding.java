/*
 * Typed references for the connected-friends screen: a back button, an empty-state layout and the
 * friend list. All are final and set once by the constructor.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_connected_friends (pick friends to hide).
 */
public final class ConnectedFriendsBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout llNoFriend;

    @NonNull
    public final RecyclerView rvConnectedFriends;

    /**
     * Stores the four views as given. There is no getRoot here, so callers read rootView directly.
     */
    public ConnectedFriendsBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivBack,
            @NonNull LinearLayout llNoFriend, @NonNull RecyclerView rvConnectedFriends) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llNoFriend = llNoFriend;
        this.rvConnectedFriends = rvConnectedFriends;
    }
}

package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ShimmerIncludeBinding;

/**
 * Binding of activity_friend_request (the friend requests inbox). The views are read under
 * generic names: button is btnTryAgain, frameLayout and adContainer are frAds, contentBinding is
 * the shimmer include, imageView is ivBack, topPanel and noDataFound are llNoFriendRequest,
 * bottomPanel is llNoInternet and recyclerView is rvFriendRequest.
 */
public final class ActivityFriendRequestBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ShimmerIncludeBinding contentBinding;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayout topPanel;

    @NonNull
    public final LinearLayout noDataFound;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final RecyclerView recyclerView;

    public ActivityFriendRequestBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTryAgain,
            @NonNull FrameLayout frAds, @NonNull ShimmerIncludeBinding includeShimmer,
            @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llNoFriendRequest,
            @NonNull LinearLayout llNoInternet, @NonNull RecyclerView rvFriendRequest) {
        this.rootView = rootView;
        this.button = btnTryAgain;
        this.frameLayout = frAds;
        this.adContainer = frAds;
        this.contentBinding = includeShimmer;
        this.imageView = ivBack;
        this.topPanel = llNoFriendRequest;
        this.noDataFound = llNoFriendRequest;
        this.bottomPanel = llNoInternet;
        this.recyclerView = rvFriendRequest;
    }
}

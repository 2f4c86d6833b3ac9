/*
 * Inflates the main screen layout and checks, in a fixed order, that every required view exists
 * before holding the ones callers use in final fields. The static inflate looks up child ids one
 * at a time and keeps the id under test in a local. On the first absent view, control breaks out
 * of a labeled block to a throw that names that id. An included shimmer layout is checked the same
 * way in a nested block and then wrapped in its own binding. The constructor only stores what
 * inflate found, and getNavView looks one more view up on demand.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qtonz.locationgps.phonetracker.R;
import com.jalravia.mytracker.utils.StarRatingBar;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
  /**
   * The inflated layout's top view; inflate casts it to RelativeLayout, so the layout's root
   * element must be one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnLocate;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final FrameLayout frBanner;

  @NonNull
  public final LinearLayout homeOptions;

  /**
   * Child binding that wraps the included shimmer container, built by inflate only after the
   * include's placeholder views were found.
   */
  @NonNull
  public final ShimmerContainerBinding includeShimmer;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final RelativeLayout llAddFriends;

  @NonNull
  public final LinearLayout llLocationNearBy;

  @NonNull
  public final LinearLayout llNoInternet;

  @NonNull
  public final LinearLayout llRealTimeLocation;

  @NonNull
  public final LinearLayout llSavedPlaces;

  @NonNull
  public final LinearLayout llShareMySecurityCode;

  @NonNull
  public final LinearLayout llYourUserList;

  @NonNull
  public final LinearLayout llZoneAlert;

  @NonNull
  public final StarRatingBar rbRating;

  @NonNull
  public final RelativeLayout rlAppbarNotification;

  @NonNull
  public final RelativeLayout rlChatNotification;

  @NonNull
  public final RelativeLayout rlRateUsMain;

  @NonNull
  public final RelativeLayout rlUserListNotification;

  @NonNull
  public final TextView tvChatNotificationCount;

  @NonNull
  public final TextView tvNotificationCount;

  @NonNull
  public final TextView tvNotificationCountAppBar;

  /**
   * Stores each view as given and checks nothing itself; inflate is the path that guarantees the
   * views exist. Many parameters share a type (LinearLayout, RelativeLayout), so a swapped
   * argument still compiles, and the argument order must match the field meaning exactly.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnLocate,
      @NonNull Button btnTryAgain, @NonNull FrameLayout frAds, @NonNull FrameLayout frBanner,
      @NonNull LinearLayout homeOptions, @NonNull ShimmerContainerBinding includeShimmer,
      @NonNull ImageView ivSetting, @NonNull RelativeLayout llAddFriends,
      @NonNull LinearLayout llLocationNearBy, @NonNull LinearLayout llNoInternet,
      @NonNull LinearLayout llRealTimeLocation, @NonNull LinearLayout llSavedPlaces,
      @NonNull LinearLayout llShareMySecurityCode, @NonNull LinearLayout llYourUserList,
      @NonNull LinearLayout llZoneAlert, @NonNull StarRatingBar rbRating,
      @NonNull RelativeLayout rlAppbarNotification, @NonNull RelativeLayout rlChatNotification,
      @NonNull RelativeLayout rlRateUsMain, @NonNull RelativeLayout rlUserListNotification,
      @NonNull TextView tvChatNotificationCount, @NonNull TextView tvNotificationCount,
      @NonNull TextView tvNotificationCountAppBar) {
    this.rootView = rootView;
    this.btnLocate = btnLocate;
    this.btnTryAgain = btnTryAgain;
    this.frAds = frAds;
    this.frBanner = frBanner;
    this.homeOptions = homeOptions;
    this.includeShimmer = includeShimmer;
    this.ivSetting = ivSetting;
    this.llAddFriends = llAddFriends;
    this.llLocationNearBy = llLocationNearBy;
    this.llNoInternet = llNoInternet;
    this.llRealTimeLocation = llRealTimeLocation;
    this.llSavedPlaces = llSavedPlaces;
    this.llShareMySecurityCode = llShareMySecurityCode;
    this.llYourUserList = llYourUserList;
    this.llZoneAlert = llZoneAlert;
    this.rbRating = rbRating;
    this.rlAppbarNotification = rlAppbarNotification;
    this.rlChatNotification = rlChatNotification;
    this.rlRateUsMain = rlRateUsMain;
    this.rlUserListNotification = rlUserListNotification;
    this.tvChatNotificationCount = tvChatNotificationCount;
    this.tvNotificationCount = tvNotificationCount;
    this.tvNotificationCountAppBar = tvNotificationCountAppBar;
  }

  /** The (hidden) navigation bar whose friends badge FriendsFragment clears. */
  @NonNull
  public BottomNavigationView getNavView() {
    // Searches rootView's subtree on every call instead of holding the view in a field like the
    // others.
    return rootView.findViewById(R.id.navView);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's root unattached, so the caller
    // must put rootView on screen itself, for example through setContentView.
    View rootView = inflater.inflate(R.layout.activity_main, null, false);
    // Holds the id currently being checked; it is read after the labeled block so the exception
    // can name the view that was absent.
    int id;
    // Any break missingId skips the successful return and lands on the final throw, so reaching
    // that throw means a lookup in the main layout failed.
    missingId: {
      id = R.id.btnLocate;
      AppCompatButton btnLocate = ViewBindings.findChildViewById(rootView, id);
      if (btnLocate == null) {
        break missingId;
      }

      id = R.id.btnRateUs;
      // Required for inflate to succeed even though the binding keeps no field for it; the same
      // holds for ivChat, ivNotification, rlToolbar, svMain and tvBest, so removing any of them
      // from the layout makes inflate throw.
      AppCompatButton btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.fr_banner;
      FrameLayout frBanner = ViewBindings.findChildViewById(rootView, id);
      if (frBanner == null) {
        break missingId;
      }

      id = R.id.homeOptions;
      LinearLayout homeOptions = ViewBindings.findChildViewById(rootView, id);
      if (homeOptions == null) {
        break missingId;
      }

      id = R.id.includeShimmer;
      // Typed as View for the child lookups below; it is cast to ShimmerFrameLayout only once its
      // children are confirmed, and that cast throws ClassCastException if the included root is
      // another type.
      View includeShimmer = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmer == null) {
        break missingId;
      }

      // The included shimmer layout must hold all of its placeholder views.
      int includeId;
      // A break missingIncludeId reports a child of the include, while a break missingId from
      // inside this block still exits both blocks and reports an id from the main layout.
      missingIncludeId: {
        includeId = R.id.ad_choices_container_load;
        // The four placeholders are only checked for presence; none of them is handed to the child
        // binding.
        LinearLayout adChoicesContainerLoad = ViewBindings.findChildViewById(includeShimmer, includeId);
        if (adChoicesContainerLoad == null) {
          break missingIncludeId;
        }

        includeId = R.id.native_ad_icon_load;
        ImageView nativeAdIconLoad = ViewBindings.findChildViewById(includeShimmer, includeId);
        if (nativeAdIconLoad == null) {
          break missingIncludeId;
        }

        includeId = R.id.native_ad_sponsored_label_load;
        TextView nativeAdSponsoredLabelLoad = ViewBindings.findChildViewById(includeShimmer, includeId);
        if (nativeAdSponsoredLabelLoad == null) {
          break missingIncludeId;
        }

        includeId = R.id.native_ad_title;
        TextView nativeAdTitle = ViewBindings.findChildViewById(includeShimmer, includeId);
        if (nativeAdTitle == null) {
          break missingIncludeId;
        }

        // The child binding is built from the include's root alone.
        ShimmerContainerBinding binding_includeShimmer =
            new ShimmerContainerBinding((ShimmerFrameLayout) includeShimmer);

        // Main-layout lookups continue inside the nested block, so the return below is reachable
        // only after every include check has passed.
        id = R.id.ivChat;
        ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
        if (ivChat == null) {
          break missingId;
        }

        id = R.id.ivNotification;
        ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
        if (ivNotification == null) {
          break missingId;
        }

        id = R.id.ivSetting;
        ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
        if (ivSetting == null) {
          break missingId;
        }

        id = R.id.llAddFriends;
        RelativeLayout llAddFriends = ViewBindings.findChildViewById(rootView, id);
        if (llAddFriends == null) {
          break missingId;
        }

        id = R.id.llLocationNearBy;
        LinearLayout llLocationNearBy = ViewBindings.findChildViewById(rootView, id);
        if (llLocationNearBy == null) {
          break missingId;
        }

        // The root is cast, not looked up by id, and this happens before the remaining checks, so
        // a root of another type fails with ClassCastException rather than the missing-view
        // message.
        RelativeLayout rlMainBg = (RelativeLayout) rootView;

        id = R.id.llNoInternet;
        LinearLayout llNoInternet = ViewBindings.findChildViewById(rootView, id);
        if (llNoInternet == null) {
          break missingId;
        }

        id = R.id.llRealTimeLocation;
        LinearLayout llRealTimeLocation = ViewBindings.findChildViewById(rootView, id);
        if (llRealTimeLocation == null) {
          break missingId;
        }

        id = R.id.llSavedPlaces;
        LinearLayout llSavedPlaces = ViewBindings.findChildViewById(rootView, id);
        if (llSavedPlaces == null) {
          break missingId;
        }

        id = R.id.llShareMySecurityCode;
        LinearLayout llShareMySecurityCode = ViewBindings.findChildViewById(rootView, id);
        if (llShareMySecurityCode == null) {
          break missingId;
        }

        id = R.id.llYourUserList;
        LinearLayout llYourUserList = ViewBindings.findChildViewById(rootView, id);
        if (llYourUserList == null) {
          break missingId;
        }

        id = R.id.llZoneAlert;
        LinearLayout llZoneAlert = ViewBindings.findChildViewById(rootView, id);
        if (llZoneAlert == null) {
          break missingId;
        }

        id = R.id.rbRating;
        // findChildViewById is generic, so the cast to StarRatingBar happens at this assignment; a
        // view of another type at this id throws ClassCastException here.
        StarRatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
        if (rbRating == null) {
          break missingId;
        }

        id = R.id.rlAppbarNotification;
        RelativeLayout rlAppbarNotification = ViewBindings.findChildViewById(rootView, id);
        if (rlAppbarNotification == null) {
          break missingId;
        }

        id = R.id.rlChatNotification;
        RelativeLayout rlChatNotification = ViewBindings.findChildViewById(rootView, id);
        if (rlChatNotification == null) {
          break missingId;
        }

        id = R.id.rlRateUsMain;
        RelativeLayout rlRateUsMain = ViewBindings.findChildViewById(rootView, id);
        if (rlRateUsMain == null) {
          break missingId;
        }

        id = R.id.rlToolbar;
        RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
        if (rlToolbar == null) {
          break missingId;
        }

        id = R.id.rlUserListNotification;
        RelativeLayout rlUserListNotification = ViewBindings.findChildViewById(rootView, id);
        if (rlUserListNotification == null) {
          break missingId;
        }

        id = R.id.svMain;
        ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
        if (svMain == null) {
          break missingId;
        }

        id = R.id.tvBest;
        AppCompatTextView tvBest = ViewBindings.findChildViewById(rootView, id);
        if (tvBest == null) {
          break missingId;
        }

        id = R.id.tvChatNotificationCount;
        TextView tvChatNotificationCount = ViewBindings.findChildViewById(rootView, id);
        if (tvChatNotificationCount == null) {
          break missingId;
        }

        id = R.id.tvNotificationCount;
        TextView tvNotificationCount = ViewBindings.findChildViewById(rootView, id);
        if (tvNotificationCount == null) {
          break missingId;
        }

        id = R.id.tvNotificationCountAppBar;
        TextView tvNotificationCountAppBar = ViewBindings.findChildViewById(rootView, id);
        if (tvNotificationCountAppBar == null) {
          break missingId;
        }

        // Argument order follows the constructor, not the lookup order: the checked-only views are
        // left out, and rlMainBg goes first as rootView.
        return new ActivityMainBinding(rlMainBg, btnLocate, btnTryAgain, frAds,
            frBanner, homeOptions, binding_includeShimmer, ivSetting, llAddFriends, llLocationNearBy,
            llNoInternet, llRealTimeLocation, llSavedPlaces, llShareMySecurityCode, llYourUserList,
            llZoneAlert, rbRating, rlAppbarNotification, rlChatNotification, rlRateUsMain,
            rlUserListNotification, tvChatNotificationCount, tvNotificationCount,
            tvNotificationCountAppBar);
      }
      // Reached only through break missingIncludeId; includeId, not id, names the failing child,
      // resolved through the include's resources.
      String missingIncludeId = includeShimmer.getResources().getResourceName(includeId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIncludeId));
    }
    // getResourceName gives the full package:type/entry form, so an absent rbRating yields a
    // message ending in ":id/rbRating".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

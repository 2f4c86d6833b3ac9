/*
 * Holds the add-a-friend screen's views: the add button, the name field, the PinView for the
 * friend's code, the ad frame with its shimmer binding, the back icon, the share-app row and the
 * toolbar title. The constructor stores each argument as given and looks nothing up.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chaos.view.PinView;

/**
 * Binding of activity_create_new_account (add a friend by code, or rename one).
 */
public final class CreateNewAccountBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnAddAccount;

    @NonNull
    public final EditText edtOtherCodeName;

    @NonNull
    public final FrameLayout frAds;

    /**
     * A nested binding built by the caller before this constructor runs; the shimmer's child views
     * are read through it.
     */
    @NonNull
    public final ShimmerIncludeBinding includeShimmer;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout llShareApp;

    @NonNull
    public final PinView pinOtherCode;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * Unlike ActivityShareMyCodeBinding, this class has no inflate and no getRoot; callers find
     * the views themselves and read rootView directly.
     */
    public CreateNewAccountBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddAccount,
            @NonNull EditText edtOtherCodeName, @NonNull FrameLayout frAds,
            @NonNull ShimmerIncludeBinding includeShimmer, @NonNull AppCompatImageView ivBack,
            @NonNull LinearLayout llShareApp, @NonNull PinView pinOtherCode,
            @NonNull AppCompatTextView tvToolbarTitle) {
        this.rootView = rootView;
        this.btnAddAccount = btnAddAccount;
        this.edtOtherCodeName = edtOtherCodeName;
        this.frAds = frAds;
        this.includeShimmer = includeShimmer;
        this.ivBack = ivBack;
        this.llShareApp = llShareApp;
        this.pinOtherCode = pinOtherCode;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}

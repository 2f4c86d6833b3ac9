package com.qtonz.locationgps.phonetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Binding of activity_help_us_new: the four how-to guides and the back arrow.
 */
public final class ActivityHelpUsNewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout addFriendAccount;

    @NonNull
    public final LinearLayout SecurityCode;

    @NonNull
    public final LinearLayout createaNewGroup;

    @NonNull
    public final LinearLayout joinGroup;

    public ActivityHelpUsNewBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView ivBack,
            @NonNull LinearLayout addFriendAccount, @NonNull LinearLayout SecurityCode,
            @NonNull LinearLayout createaNewGroup, @NonNull LinearLayout joinGroup) {
        this.root = root;
        this.ivBack = ivBack;
        this.addFriendAccount = addFriendAccount;
        this.SecurityCode = SecurityCode;
        this.createaNewGroup = createaNewGroup;
        this.joinGroup = joinGroup;
    }

    @NonNull
    public static ActivityHelpUsNewBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_help_us_new, null, false);
        int[] ids = {R.id.ivBack, R.id.addFriendAccount, R.id.SecurityCode, R.id.createaNewGroup, R.id.joinGroup};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(root, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        return new ActivityHelpUsNewBinding((LinearLayout) root, ViewBindings.findChildViewById(root, R.id.ivBack),
                ViewBindings.findChildViewById(root, R.id.addFriendAccount), ViewBindings.findChildViewById(root, R.id.SecurityCode),
                ViewBindings.findChildViewById(root, R.id.createaNewGroup), ViewBindings.findChildViewById(root, R.id.joinGroup));
    }
}

/*
 * Holds the help screen's four cards and its back arrow, each under two names. The positional
 * fields are firstCard to fourthCard and imageView. The id-named fields SecurityCode,
 * addFriendAccount, createaNewGroup, joinGroup and ivBack point at the same objects, set by the
 * constructor. inflate first checks that all five ids exist and throws on the first missing one,
 * then looks each view up again to pass to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * The binding of activity_help_us_new: the four guide cards (ordered by their ids SecurityCode,
 * addFriendAccount, createaNewGroup, joinGroup) and the back arrow (ivBack).
 */
public final class ActivityHelpUsNewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CardView SecurityCode, addFriendAccount, createaNewGroup, joinGroup;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final CardView firstCard;

    @NonNull
    public final CardView secondCard;

    @NonNull
    public final CardView thirdCard;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final CardView fourthCard;

    /**
     * The four CardView arguments share one type, so their position is the only thing that tells
     * them apart. Note that imageView comes between the third and fourth card.
     */
    public ActivityHelpUsNewBinding(@NonNull LinearLayout rootView, @NonNull CardView firstCard, @NonNull CardView secondCard, @NonNull CardView thirdCard, @NonNull AppCompatImageView imageView, @NonNull CardView fourthCard) {
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.imageView = imageView;
        this.fourthCard = fourthCard;
        // root is the only field set from rootView, and it is the inflated LinearLayout when built
        // by inflate.
        this.root = rootView;
        this.SecurityCode = firstCard;
        this.addFriendAccount = secondCard;
        this.createaNewGroup = thirdCard;
        this.ivBack = imageView;
        this.joinGroup = fourthCard;
    }

    @NonNull
    public static ActivityHelpUsNewBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_help_us_new, null, false);
        int[] ids = {R.id.SecurityCode, R.id.addFriendAccount, R.id.createaNewGroup, R.id.ivBack, R.id.joinGroup};
        // This loop only checks presence and stores nothing, so the views are found a second time
        // below.
        for (int id : ids) {
            if (ViewBindings.findChildViewById(root, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        // The order SecurityCode, addFriendAccount, createaNewGroup, ivBack, joinGroup matches the
        // constructor's firstCard, secondCard, thirdCard, imageView, fourthCard. findChildViewById
        // is generic, so each result takes its parameter's type without a cast.
        return new ActivityHelpUsNewBinding((LinearLayout) root, ViewBindings.findChildViewById(root, R.id.SecurityCode),
                ViewBindings.findChildViewById(root, R.id.addFriendAccount), ViewBindings.findChildViewById(root, R.id.createaNewGroup),
                ViewBindings.findChildViewById(root, R.id.ivBack), ViewBindings.findChildViewById(root, R.id.joinGroup));
    }
}

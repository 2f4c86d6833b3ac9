/*
 * Binds the guide-question screen. inflate inflates activity_information_guide_question with no
 * parent, finds twelve required views by id, and passes them with the root to the constructor,
 * which stores each in a final field. The back arrow is found by R.id.ivBack but kept in
 * imageView, and getIvBack returns that same field. The ids array, the casts and the constructor
 * parameters must line up index by index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Each field is set once in the constructor and never reassigned, so one instance always refers to
 * the views of one inflation.
 */
public final class ActivityInformationGuideQuestionBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final AppCompatTextView labelFive;

    /**
     * Takes thirteen arguments, many of the same type: four ImageView icons and five
     * AppCompatTextView labels. The order changes to iconThree, iconFour and then labelThree to
     * labelFive, unlike the alternating icon and label pairs before it. A caller who follows the
     * earlier pattern would bind the wrong views without any compile error.
     */
    public ActivityInformationGuideQuestionBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
            @NonNull ImageView iconOne, @NonNull AppCompatTextView labelOne,
            @NonNull ImageView iconTwo, @NonNull AppCompatTextView labelTwo,
            @NonNull ImageView iconThree, @NonNull ImageView iconFour,
            @NonNull AppCompatTextView labelThree,
            @NonNull AppCompatTextView labelFour, @NonNull AppCompatTextView labelFive) {
        // root is the only field taken from rootView, so it is the inflated RelativeLayout when
        // built by inflate.
        this.root = rootView;
        this.imageView = imageView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.iconTwo = iconTwo;
        this.labelTwo = labelTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    /** The back arrow of the guide screen. */
    @NonNull
    public AppCompatImageView getIvBack() {
        // Returns imageView itself, so a click listener set through either name acts on one view.
        return imageView;
    }

    /** Inflates activity_information_guide_question, the guide screen, and looks up each view. */
    @NonNull
    public static ActivityInformationGuideQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_information_guide_question, null, false);
        int[] ids = {R.id.ivBack, R.id.leftPanel, R.id.rightPanel, R.id.iconOne, R.id.labelOne, R.id.iconTwo,
                R.id.labelTwo, R.id.iconThree, R.id.iconFour, R.id.labelThree, R.id.labelFour, R.id.labelFive};
        // views[i] is the view for ids[i], and indices 0 to 11 map to the constructor's arguments
        // after rootView.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // A null result means the layout lacks that id, and the loop stops at the first such
            // id, so later ones are not reported.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // Casts go by position: views[7] and views[8] are the two ImageView icons, then views[9]
        // to views[11] are labels, matching the constructor's change of order. A cast that
        // disagrees with the layout's view type throws ClassCastException.
        return new ActivityInformationGuideQuestionBinding((RelativeLayout) root, (AppCompatImageView) views[0],
                (LinearLayout) views[1], (LinearLayout) views[2], (ImageView) views[3], (AppCompatTextView) views[4],
                (ImageView) views[5], (AppCompatTextView) views[6], (ImageView) views[7], (ImageView) views[8],
                (AppCompatTextView) views[9], (AppCompatTextView) views[10], (AppCompatTextView) views[11]);
    }
}

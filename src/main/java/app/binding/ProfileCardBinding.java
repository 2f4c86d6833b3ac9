package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ProfileCardBinding {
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
    public ProfileCardBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
            @NonNull ImageView iconOne, @NonNull AppCompatTextView labelOne,
            @NonNull ImageView iconTwo, @NonNull AppCompatTextView labelTwo,
            @NonNull ImageView iconThree, @NonNull ImageView iconFour,
            @NonNull AppCompatTextView labelThree,
            @NonNull AppCompatTextView labelFour, @NonNull AppCompatTextView labelFive) {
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
}

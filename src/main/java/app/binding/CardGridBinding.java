package app.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

public final class CardGridBinding {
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
    public CardGridBinding(@NonNull LinearLayout rootView, @NonNull CardView firstCard, @NonNull CardView secondCard, @NonNull CardView thirdCard, @NonNull AppCompatImageView imageView, @NonNull CardView fourthCard) {
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.imageView = imageView;
        this.fourthCard = fourthCard;
    }
}

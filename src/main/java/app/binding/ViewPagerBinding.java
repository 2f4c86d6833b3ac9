package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPagerBinding contains your view ViewPager.
 * Exposes public final reference of ViewPager
 */
public final class ViewPagerBinding {

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * viewPager is final, so this binding refers to one ViewPager2 for its whole life.
     */
    public ViewPagerBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }
}

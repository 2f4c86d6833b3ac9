/*
 * Stores an index at construction, and onClick reads it but does nothing for any value. Attaching
 * it gives a view a click listener that has no effect.
 */
package app.callback;

import android.view.View;

/**
 * Click listener whose variants, selected by targetIndex, take no action.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public final int targetIndex;

    public NoOpClickListener(int idx) {
        this.targetIndex = idx;
    }

    @Override
    public void onClick(View v) {
        // Every index, including unknown ones, ends with no action on click.
        switch (targetIndex) {
            case 0:
                break;
            default:
                break;
        }
    }
}

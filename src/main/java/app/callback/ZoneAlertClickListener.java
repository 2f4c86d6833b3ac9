package app.callback;

import android.view.View;

/**
 * Click listener that takes no action.
 */
public final class ZoneAlertClickListener implements View.OnClickListener {

    public ZoneAlertClickListener() {
    }

    /**
     * The body is empty, so the click changes nothing.
     */
    @Override
    public void onClick(View v) {
    }
}

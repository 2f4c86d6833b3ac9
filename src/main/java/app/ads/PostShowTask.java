/*
 * A Runnable that finishes work once an interstitial appears. Only kind 0 has an effect, and every
 * other kind runs as a no-op.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Runs after an interstitial was put on screen. Kind 0 takes the loading dialog away, unless the
 * activity is already gone.
 */
public final class PostShowTask implements Runnable {
    public final int kind;
    public final AdManager manager;
    public final Context context;

    public PostShowTask(int kind, AdManager manager, Context context) {
        this.kind = kind;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        // The dialog must exist and be showing. An Activity context must not be destroyed, while a
        // non-Activity context always passes that last check.
        if (kind == 0 && manager.dialog != null && manager.dialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            manager.dialog.dismiss();
        }
    }
}

package androidx.fragment.app;

import android.app.Dialog;

/**
 * Error-path helper of the request code: closes the progress dialog and starts the log line.
 */
public final class m0_2 {
    private m0_2() {
    }

    /** Dismisses the dialog and returns a builder holding prefix. */
    public static StringBuilder f(Dialog dialog, String prefix) {
        dialog.dismiss();
        return new StringBuilder(prefix);
    }
}

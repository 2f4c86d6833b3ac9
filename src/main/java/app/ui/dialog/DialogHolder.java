/*
 * A mutable box for one Dialog reference that several callers can read and clear.
 */
package app.ui.dialog;

import android.app.Dialog;

/**
 * Holds a dialog that DialogDismissListener forgets once it is dismissed.
 */
public final class DialogHolder {
    public Dialog dialog;
}

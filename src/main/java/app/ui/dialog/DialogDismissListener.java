/*
 * When the dialog is dismissed, sets the owner's dialog field to null, so the holder no longer
 * keeps a reference to a closed dialog.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogHolder owner;

    public DialogDismissListener(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.dialog = null;
    }
}

/*
 * Groups the seven views of one zone row so an adapter can find them once and then reach them by
 * field. The constructor only stores each reference and does no lookup or null check.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The views of one zone row (layout row_layout_zone). ZoneAlertAdapter looks them up and hands
 * them in.
 */
public final class ZoneRowBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivCircleDelete;

    @NonNull
    public final ImageView ivCircleEdit;

    @NonNull
    public final ImageView ivNotification;

    @NonNull
    public final ImageView ivZoneLocate;

    @NonNull
    public final TextView tvZoneAddress;

    @NonNull
    public final TextView tvZoneName;

    /**
     * Arguments go in this order: root, the delete, edit, notification and locate icons, then
     * address and name. Swapping two views of the same type still compiles but fills the wrong
     * field.
     */
    public ZoneRowBinding(@NonNull LinearLayout root, @NonNull ImageView ivCircleDelete,
            @NonNull ImageView ivCircleEdit, @NonNull ImageView ivNotification,
            @NonNull ImageView ivZoneLocate, @NonNull TextView tvZoneAddress,
            @NonNull TextView tvZoneName) {
        this.root = root;
        this.ivCircleDelete = ivCircleDelete;
        this.ivCircleEdit = ivCircleEdit;
        this.ivNotification = ivNotification;
        this.ivZoneLocate = ivZoneLocate;
        this.tvZoneAddress = tvZoneAddress;
        this.tvZoneName = tvZoneName;
    }
}

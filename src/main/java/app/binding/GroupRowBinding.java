/*
 * Holds one group row's views, already found by the caller: the delete and edit icons, the chat,
 * navigate and combined rows, and the member count, name and profile texts. The constructor stores
 * them unchanged and looks nothing up.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The views of one group row (layout row_layout_group). GroupAdapter looks them up and hands them
 * in.
 */
public final class GroupRowBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView ivCircleDelete;

    @NonNull
    public final ImageView ivCircleEdit;

    @NonNull
    public final LinearLayout llChatNow;

    @NonNull
    public final LinearLayout llNavigate;

    @NonNull
    public final LinearLayout llNavigateAndChat;

    @NonNull
    public final TextView tvCircleMemberCount;

    @NonNull
    public final TextView tvCircleName;

    @NonNull
    public final TextView tvProfileNameText;

    /**
     * Same-type arguments come in groups: three LinearLayouts (llChatNow, llNavigate,
     * llNavigateAndChat) and three TextViews (count, name, profile). A swap inside a group
     * compiles but binds the wrong view, so keep this order when calling.
     */
    public GroupRowBinding(@NonNull RelativeLayout root, @NonNull ImageView ivCircleDelete,
            @NonNull ImageView ivCircleEdit, @NonNull LinearLayout llChatNow,
            @NonNull LinearLayout llNavigate, @NonNull LinearLayout llNavigateAndChat,
            @NonNull TextView tvCircleMemberCount, @NonNull TextView tvCircleName,
            @NonNull TextView tvProfileNameText) {
        this.root = root;
        this.ivCircleDelete = ivCircleDelete;
        this.ivCircleEdit = ivCircleEdit;
        this.llChatNow = llChatNow;
        this.llNavigate = llNavigate;
        this.llNavigateAndChat = llNavigateAndChat;
        this.tvCircleMemberCount = tvCircleMemberCount;
        this.tvCircleName = tvCircleName;
        this.tvProfileNameText = tvProfileNameText;
    }
}

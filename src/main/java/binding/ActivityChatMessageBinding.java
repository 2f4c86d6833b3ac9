/*
 * Immutable holder for seven views of the chat layout. The constructor only stores the references,
 * each marked @NonNull, and the public final fields give the activity direct access without
 * repeated findViewById calls. It does no inflation or lookup itself, so the caller must pass
 * views from one inflated layout, with root as its top RelativeLayout.
 */
package binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the one-to-one chat screen (layout activity_chat_message) that ChatMessageActivity
 * keeps. ChatMessageActivity looks them up itself and hands them in.
 */
public final class ActivityChatMessageBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView btnSend;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout llNoChat;

    @NonNull
    public final EditText messageBox;

    @NonNull
    public final RecyclerView rvChat;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * Arguments follow the field order. Swapping two views of the same type would compile but wire
     * the wrong view.
     */
    public ActivityChatMessageBinding(@NonNull RelativeLayout root, @NonNull ImageView btnSend,
            @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llNoChat,
            @NonNull EditText messageBox, @NonNull RecyclerView rvChat,
            @NonNull AppCompatTextView tvToolbarTitle) {
        this.root = root;
        this.btnSend = btnSend;
        this.ivBack = ivBack;
        this.llNoChat = llNoChat;
        this.messageBox = messageBox;
        this.rvChat = rvChat;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}

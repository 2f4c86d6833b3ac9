/*
 * inflate builds the feedback screen from activity_feedback without a parent and checks that the
 * three required ids are present. It then hands the found views to the constructor. The
 * constructor stores each view and also gives it second names: root, btnSubmitFeedback,
 * etFeedback, feedbackInput, ivBack and rlMain point at the same objects as the plain fields. A
 * missing view throws a NullPointerException naming the resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Keeps two separate RelativeLayouts, rootView and bottomRoot, so callers choose which container
 * to change. The button and the image are AppCompat widget types rather than plain widgets.
 * It binds activity_feedback (ids btnSubmitFeedback, etFeedback, ivBack, rlMain), whose views
 * the feedback screen also reads under those names.
 */
public final class ActivityFeedbackBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RelativeLayout bottomRoot;

    @NonNull
    public final RelativeLayout root, rlMain;

    @NonNull
    public final AppCompatButton btnSubmitFeedback;

    @NonNull
    public final AppCompatEditText etFeedback, feedbackInput;

    @NonNull
    public final AppCompatImageView ivBack;

    public ActivityFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton button,
            @NonNull AppCompatEditText editText, @NonNull AppCompatImageView imageView,
            @NonNull RelativeLayout bottomRoot) {
        this.rootView = rootView;
        this.button = button;
        this.editText = editText;
        this.imageView = imageView;
        this.bottomRoot = bottomRoot;
        // The aliases are plain copies of the references, so changing a view through rlMain or
        // etFeedback changes the same view seen through bottomRoot or editText.
        this.root = rootView;
        this.rlMain = bottomRoot;
        this.btnSubmitFeedback = button;
        this.etFeedback = editText;
        this.feedbackInput = editText;
        this.ivBack = imageView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached view tree, which the caller
        // attaches, for example with setContentView.
        View root = inflater.inflate(R.layout.activity_feedback, null, false);
        // rlMain is not in this list, because the root layout fills rlMain rather than a looked-up
        // child.
        int[] ids = {R.id.btnSubmitFeedback, R.id.etFeedback, R.id.ivBack};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(root, id) == null) {
                // getResourceName gives the full resource name in the message, so the failure
                // shows which view the layout lacks.
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        // The root is cast to RelativeLayout and passed as both rootView and bottomRoot, so root,
        // rootView, bottomRoot and rlMain are the same layout. If the layout's top element is not
        // a RelativeLayout, this cast throws ClassCastException.
        return new ActivityFeedbackBinding((RelativeLayout) root, ViewBindings.findChildViewById(root, R.id.btnSubmitFeedback),
                ViewBindings.findChildViewById(root, R.id.etFeedback), ViewBindings.findChildViewById(root, R.id.ivBack),
                (RelativeLayout) root);
    }
}

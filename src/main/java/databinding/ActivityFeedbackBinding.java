package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.qtonz.locationgps.phonetracker.R;

/**
 * Binding of activity_feedback. The root is rlMain; feedbackInput is etFeedback.
 */
public final class ActivityFeedbackBinding {
    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final EditText etFeedback;

    @NonNull
    public final EditText feedbackInput;

    @NonNull
    public final Button btnSubmitFeedback;

    public ActivityFeedbackBinding(@NonNull RelativeLayout rlMain, @NonNull AppCompatImageView ivBack,
            @NonNull EditText etFeedback, @NonNull Button btnSubmitFeedback) {
        this.rlMain = rlMain;
        this.ivBack = ivBack;
        this.etFeedback = etFeedback;
        this.feedbackInput = etFeedback;
        this.btnSubmitFeedback = btnSubmitFeedback;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rlMain;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_feedback, null, false);
        int[] ids = {R.id.ivBack, R.id.etFeedback, R.id.btnSubmitFeedback};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(root, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
            }
        }
        return new ActivityFeedbackBinding((RelativeLayout) root, ViewBindings.findChildViewById(root, R.id.ivBack),
                ViewBindings.findChildViewById(root, R.id.etFeedback), ViewBindings.findChildViewById(root, R.id.btnSubmitFeedback));
    }
}

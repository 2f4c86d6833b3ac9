/*
 * Logs a "friend_code_enter" analytics event, with the application instance as context, after
 * every change to the watched text; the before and during callbacks do nothing.
 */
package app.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalravia.mytracker.MyApplication;

public final class FriendCodeWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        app.analytics.Analytics.logEvent(MyApplication.instance, "friend_code_enter");
    }
}

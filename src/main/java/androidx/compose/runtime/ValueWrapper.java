package androidx.compose.runtime;

import android.net.Uri;
import android.util.Log;

import appcheck.TokenResult;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.RecaptchaActivity;

import io.grpc.internal.ExecutorResource;
import io.michaelrocks.libphonenumber.android.Phonemetadata$PhoneNumberDesc;
import io.michaelrocks.libphonenumber.android.internal.RegexCache;

import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.LogHelper;
import socket.SettingsResultListener;

public final class ValueWrapper implements Continuation, ExecutorResource {
    public Object value;

    /**
     * Only mode 3 fills value, with a RegexCache built with 100; other modes leave it null.
     */
    public ValueWrapper(int i) {
        if (i != 3) {
            return;
        }
        this.value = new RegexCache(100);
    }

    @Override
    public final void release(Executor executor) {
    }

    @Override
    public final Object acquire() {
        return this.value;
    }

    /**
     * Requires value to hold a RegexCache, so only instances made with mode 3 work here. An empty
     * national pattern never matches.
     */
    public final boolean matchesPhoneNumberDesc(CharSequence charSequence, Phonemetadata$PhoneNumberDesc numberDesc) {
        String nationalNumberPattern = numberDesc.getNationalNumberPattern();
        if (nationalNumberPattern.length() == 0) {
            return false;
        }
        Pattern pattern = ((RegexCache) this.value).getPatternForRegex(nationalNumberPattern);
        Matcher matcher = pattern.matcher(charSequence);
        // Both checks must pass, so the whole input has to match the pattern, not just a prefix.
        if (!matcher.lookingAt() || !matcher.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public final Object then(Task task) {
        Uri uri = (Uri) this.value;
        SettingsResultListener settingsResultListener = RecaptchaActivity.settingsResultListener;
        Uri.Builder buildUpon = uri.buildUpon();
        if (task.isSuccessful()) {
            TokenResult result = (TokenResult) task.getResult();
            if (result.getError() != null) {
                Log.w("RecaptchaActivity",
                        "Error getting App Check token; using placeholder token instead. Error: "
                        .concat(String.valueOf(result.getError())));
            }
            // A token whose result carries an error is still appended, after the warning above.
            buildUpon.fragment("fac=" + result.getToken());
        } else {
            LogHelper.log("Unexpected error getting App Check token: ", task.getException().getMessage(), "RecaptchaActivity");
        }
        return buildUpon.build();
    }

    public ValueWrapper() {
    }

    public ValueWrapper(Object obj) {
        ParameterChecks.checkNotNull(obj, "object");
        this.value = obj;
    }
}

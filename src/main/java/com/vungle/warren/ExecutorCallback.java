/*
 * Wraps an EventCallback so that each onEvent call is handed to the given ExecutorService instead
 * of running on the caller's thread. When the wrapped callback is null, onEvent does nothing.
 */
package com.vungle.warren;

import androidx.annotation.Nullable;

import com.vungle.warren.model.EventModel;

import java.util.concurrent.ExecutorService;

/**
 * Decorator for {@link EventCallback}s which runs all calls
 * on the provided executor service
 */
public final class ExecutorCallback extends BaseExecutorCallback implements EventCallback {

    public final EventCallback callback;
    public final ExecutorService executor;

    public ExecutorCallback(ExecutorService executor, EventCallback callback) {
        super(executor, callback);
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onEvent(@Nullable EventModel eventModel) {
        // Checked before the Runnable is built, so nothing is submitted when there is no delegate.
        if (callback == null) {
            return;
        }

        Runnable callbackRunner = new Runnable() {
            @Override
            public void run() {
                callback.onEvent(eventModel);
            }
        };
        // Returns at once; the delegate's onEvent runs later on an executor thread, so anything it
        // throws surfaces there and not to the caller.
        executor.execute(callbackRunner);
    }
}

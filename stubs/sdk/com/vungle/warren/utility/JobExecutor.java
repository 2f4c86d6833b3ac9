/*
 * Stand-in for the Vungle SDK's job executor (not served here): runs each job on one background
 * thread, in order.
 */
package com.vungle.warren.utility;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobExecutor implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        thread.execute(command);
    }
}

/*
 * Stand-in for the Vungle SDK's job runner interface (not served here). The code's runner cancels
 * the pending jobs of one fixed tag, so cancelPendingJob takes none.
 */
package com.vungle.warren.tasks;

public interface JobRunner {
    void execute(JobInfo jobInfo);

    void cancelPendingJob();
}
